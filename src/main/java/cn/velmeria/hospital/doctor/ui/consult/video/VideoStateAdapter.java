/*
 * Renders a list of VideoStateInfo rows as a time plus tip text, where a non-empty option is
 * appended to the tip and styled as a blue link. The separate option view is always hidden, so
 * taps arrive through the tip text. A tap reports the row's option to the listener only when the
 * row is the last one in the adapter, so older entries ignore taps.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoStateInfo;

public class VideoStateAdapter extends SimpleBaseAdapter<VideoStateInfo, VideoStateAdapter.ViewHolder>{

    interface OnOptionClickListener{
        void onOptionClick(String option);
    }

    /**
     * May be null, in which case taps do nothing.
     */
    private OnOptionClickListener mOnOptionClickListener;

    public VideoStateAdapter(Context context,OnOptionClickListener listener) {
        super(context);

        mOnOptionClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_video_state;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final VideoStateInfo state, final int position) {
        viewHolder.time.setText(state.time);
        // isColorDeepen selects color_ff4737 instead of white for the whole tip text.
        viewHolder.tip.setTextColor(context.getResources().getColor(state.isColorDeepen ? R.color.color_ff4737:R.color.color_white));
        if (!TextUtils.isEmpty(state.option)) {
            String tipStr = state.tip+ state.option;
            SpannableString sp = new SpannableString(tipStr);
            // Both spans cover only the option characters at the end: tip "abc" with option "de"
            // gives the range 3 to 5.
            sp.setSpan(new URLSpan(""), tipStr.length()- state.option.length(), tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_45aef8)), tipStr.length()- state.option.length(), tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tip.setText(sp);
        }else {
            viewHolder.tip.setText(state.tip);
        }
        viewHolder.option.setVisibility(View.GONE);
        viewHolder.tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOptionClickListener != null){
                    // position is captured at bind time and compared with the current count, so
                    // once a newer entry is appended this row stops reporting taps until rebound.
                    // The option is passed as is, even when empty or null.
                    if (position == getCount()-1) {
                        mOnOptionClickListener.onOptionClick(state.option);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder{
        @FindViewById(R.id.item_video_state_time_tv)
        TextView time;
        @FindViewById(R.id.item_video_state_tip_tv)
        TextView tip;
        @FindViewById(R.id.item_video_state_option_btn)
        TextView option;
    }

}
