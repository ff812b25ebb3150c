/*
 * Shows a list of training record types, each with its icon and name, plus a marker image for the
 * selected one. setSelectedPosition updates a map of checked flags keyed by position and refreshes
 * the list. convert then reads that map to pick the chosen or default image. As long as selection
 * only changes through setSelectedPosition, at most one position is checked at a time.
 */
package cn.velmeria.hospital.doctor.ui.training.adapters;

import android.util.SparseBooleanArray;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.TrainingRecordTypeEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudentAddTrainingRecordAdapter extends BaseQuickAdapter<TrainingRecordTypeEntity, BaseViewHolder> {
    /**
     * Checked flags keyed by adapter position, not by item. If the list content changes, a flag
     * stays with its position. Positions never set read as false.
     */
    private SparseBooleanArray mCheckedStates;
    /**
     * The last position passed to setSelectedPosition, or -1 before the first call.
     */
    private int                mPosition = -1;

    public StudentAddTrainingRecordAdapter(int layoutResId, List<TrainingRecordTypeEntity> data) {
        super(layoutResId, data);
        // The size only sets the initial capacity; every flag starts unchecked.
        mCheckedStates = new SparseBooleanArray(data.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingRecordTypeEntity item) {
        TextView itemNameTv = helper.getView(R.id.item_name);
        itemNameTv.setText(item.getText());
        itemNameTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(item.getIcon())
                , null, null, null);
        itemNameTv.setCompoundDrawablePadding(12);
        // Uses the holder's current adapter position to look up the flag, so the marker follows
        // the stored position.
        if (mCheckedStates.get(helper.getAdapterPosition())) {
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.icon_trainint_record_choice);
        } else {
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.icon_trainint_record_defalt);
        }
    }

    /**
     * 设置选项位置
     *
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        // Marks the new row first, then clears the previous one. When the same position is passed
        // again, it stays checked.
        mCheckedStates.put(position, true);
        if (mPosition > -1 && mPosition != position) {
            mCheckedStates.put(mPosition, false);
            notifyItemChanged(mPosition);
        }
        // Rebinds every row, so convert redraws both the newly checked row and the cleared one
        // from the updated flags.
        notifyDataSetChanged();

        // Stored only after the old flag is cleared, so the next call can find and uncheck this
        // row.
        mPosition = position;
    }
}
