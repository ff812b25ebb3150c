/*
 * Shows follow-up templates as a single-choice list. convert draws a selected or unselected marker
 * from a per-position flag table, and selectPosition, called from outside, updates that table and
 * rebinds the rows.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCFollowUpTemplateInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCFollowUpTemplateAdapter extends BaseQuickAdapter<DCFollowUpTemplateInfo, BaseViewHolder> {
    /**
     * Adapter position of the checked row, or -1 while nothing has been picked.
     */
    private int selectedPosition = -1;
    /**
     * Keyed by adapter position, not by item; a missing key reads as false, so every row starts
     * unselected.
     */
    private SparseBooleanArray checkedStates;

    public DCFollowUpTemplateAdapter(int layoutResId, @Nullable List<DCFollowUpTemplateInfo> data) {
        super(layoutResId, data);
        checkedStates = new SparseBooleanArray(data == null ? 0 : data.size());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCFollowUpTemplateInfo item) {
        helper.setText(R.id.item_name,item.getTemplet_name());
        if (checkedStates.get(helper.getAdapterPosition())){
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular);
        }else {
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        }
    }

    /**
     * Marks the new position, then clears the previous one, so at most one row stays checked.
     * Selecting the already selected position keeps it checked.
     */
    public void selectPosition(int position) {
        checkedStates.put(position, true);
        if (selectedPosition > -1 && selectedPosition != position) {
            checkedStates.put(selectedPosition, false);
            notifyItemChanged(selectedPosition);
        }
        // Rebinds every row, which redraws both the newly checked row and the one just cleared.
        notifyDataSetChanged();
        // Stored last so the next call can still find and clear this row; for example, selecting 2
        // and then 5 sets 5, clears 2 and leaves 5 stored.
        selectedPosition = position;
    }
}
