/*
 * Lists unit strings with single selection. selectPosition records the chosen index and forces a
 * full rebind. In that rebind, convert gives the matching row a blue rounded background with white
 * text, and every other row a grey background with dark text.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionChooseMedicineUnitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at -1, which no adapter position equals, so no unit appears selected at first.
     */
    private int selectedPosition = -1;

    public PrescritionChooseMedicineUnitAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public void selectPosition(int position) {
        // notifyDataSetChanged rebinds every row, so the previously selected row loses its
        // highlight in the same pass.
        setSelectedPosition(position);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_perscrition_medicine_unit_content, item);
        // Both branches are needed because holders are reused and would otherwise keep the colours
        // of the row they showed before.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.item_perscrition_medicine_unit_ll, R.drawable.bg_solid_049eff_radius_4_all);
            helper.setTextColor(R.id.item_perscrition_medicine_unit_content, ContextCompat.getColor(mContext, R.color.color_white));
        } else {
            helper.setBackgroundRes(R.id.item_perscrition_medicine_unit_ll, R.drawable.bg_solid_e5e5e5_radius_4dp);
            helper.setTextColor(R.id.item_perscrition_medicine_unit_content, ContextCompat.getColor(mContext, R.color.color_1a1a1a));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
