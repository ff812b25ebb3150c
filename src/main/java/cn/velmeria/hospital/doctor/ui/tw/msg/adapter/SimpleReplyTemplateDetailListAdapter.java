/*
 * Adapts quick-reply templates to a list through SimpleBaseAdapter. The base adapter takes the row
 * layout from getLayoutId and a holder from onNewViewHolder, and calls bindView for each item.
 * Each row shows the template text and forwards a tap on that text to an optional listener.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;

public class SimpleReplyTemplateDetailListAdapter extends SimpleBaseAdapter<FastReplayTemplateInfo.TemplateInfo, SimpleReplyTemplateDetailListAdapter.ViewHolder> {
    private OnTemplateClickListener onTemplateClickListener;

    public SimpleReplyTemplateDetailListAdapter(Context context) {
        super(context);
    }

    public void setOnTemplateClickListener(OnTemplateClickListener onTemplateClickListener) {
        this.onTemplateClickListener = onTemplateClickListener;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final FastReplayTemplateInfo.TemplateInfo templateInfo, int i) {
        viewHolder.mContent.setText(templateInfo.getTemplateContent());
        // Long templates are cut to three lines ending in an ellipsis, so every row keeps a
        // bounded height.
        viewHolder.mContent.setMaxLines(3);
        viewHolder.mContent.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setOnTemplateClickListener has been called. The listener
                // is read at click time, so it can be set after the rows are bound.
                if (onTemplateClickListener != null) {
                    onTemplateClickListener.onClick(templateInfo);
                }
            }
        });
    }

    @Override
    protected SimpleReplyTemplateDetailListAdapter.ViewHolder onNewViewHolder() {
        return new SimpleReplyTemplateDetailListAdapter.ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_simple_reply_template_detail_layout;
    }


    public class ViewHolder {
        @FindViewById(R.id.template_detail_content)
        private TextView mContent;
    }

    public interface OnTemplateClickListener {
        void onClick(FastReplayTemplateInfo.TemplateInfo templateInfo);
    }
}
