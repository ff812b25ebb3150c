/*
 * Shows doctor grade prices as selectable buttons, with at most one selected at a time. The
 * selected index lives in mPosition. Tapping an unselected item selects it, and tapping the
 * selected one clears the selection to POSITION_CANCEL_CHOOSE; each change redraws every row and
 * reports the new index through the click callback.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorGradePriceInfo;

public class SelectFeeAdapter extends SimpleBaseAdapter<DoctorGradePriceInfo, SelectFeeAdapter.ViewHolder>{

    private SelectFeeAdapterItemClick mAdapterItemClick;
    /**
     * Index of the highlighted item, or -1 for none; it is a list position, so after the data
     * changes it refers to whatever price now sits there.
     */
    private int mPosition = POSITION_CANCEL_CHOOSE;
    public static final int POSITION_CANCEL_CHOOSE = -1;

    public void setAdapterItemClick(SelectFeeAdapterItemClick adapterItemClick){
        this.mAdapterItemClick = adapterItemClick;
    }
    public interface SelectFeeAdapterItemClick{
        void onItemClick(int position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_fee;
    }

    public SelectFeeAdapter(Context context) {
        super(context);
    }

    /**
     * Redraws the whole list so that both the old and the new selection update their colours.
     */
    public void setSelection(int positoin) {
        this.mPosition = positoin;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(final ViewHolder viewHolder, DoctorGradePriceInfo priceInfo, final int position) {
        // The price is turned into text by string concatenation and passed through
        // PriceUtil.subZeroAndDot before display.
        viewHolder.mSelectTv.setText(PriceUtil.subZeroAndDot(""+priceInfo.getGradePrice()));
        if (mPosition == position) {
            viewHolder.mSelectTv.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
            viewHolder.mSelectTv.setTextColor(context.getResources().getColor(R.color.color_white));
        }else{
            viewHolder.mSelectTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
            viewHolder.mSelectTv.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        viewHolder.mSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection. For example, with item 2 selected, tapping 2 reports -1
                // and tapping 4 reports 4. The callback is invoked without a null check, so
                // setAdapterItemClick must be called before any item is tapped.
                if (mPosition != position) {
                    setSelection(position);
                    mAdapterItemClick.onItemClick(position);
                }else{
                    setSelection(POSITION_CANCEL_CHOOSE);
                    mAdapterItemClick.onItemClick(POSITION_CANCEL_CHOOSE);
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
        @FindViewById(R.id.item_select_fee_tv)
        public TextView mSelectTv;
    }
}
