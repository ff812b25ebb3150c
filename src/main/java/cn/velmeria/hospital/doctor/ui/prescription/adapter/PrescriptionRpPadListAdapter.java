/*
 * Renders one chosen medicine on the prescription pad. Each row shows the name with its packing
 * spec, the quantity as X plus count and unit, and a usage line whose label and text depend on the
 * goods type.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreAddMedicineItem;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescriptionRpPadListAdapter extends BaseQuickAdapter<PreAddMedicineItem, BaseViewHolder> {

    public PrescriptionRpPadListAdapter(int layoutResId, @Nullable List<PreAddMedicineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreAddMedicineItem item) {
        // Goods type "3" gets the label "Instructions:" and its explanation text. Every other type
        // gets "Usage and dosage:" and a line built from the dose fields.
        helper.setText(R.id.item_pre_rp_pad_medicine_use_way_tv, StringUtils.contentEquals(item.getGoodsType(), "3") ? "使用说明：" : "用法用量：");
        helper.setText(R.id.item_pre_rp_pad_medicine_name_tv, item.getGoodsName() + " " + item.getPackingSpec());
        helper.setText(R.id.item_pre_rp_pad_medicine_number_tv, "X" + item.getGoodsNum() + item.getPackingUnit());
        if (StringUtils.contentEquals(item.getGoodsType(), "3")) {
            helper.setText(R.id.item_pre_rp_pad_medicine_use_desc_tv, item.getGoodsExplain());
        } else {
            // For method oral, frequency tid, dose 2, unit tablets and cycle 7, this yields
            // "oral,tid,每次2tablets,7天", where 每次 means each time and 天 means days.
            helper.setText(R.id.item_pre_rp_pad_medicine_use_desc_tv, item.getUseMethod() + "," + item.getUseFrequency() + ",每次" + item.getUseDose() + item.getUseUnit() + "," + item.getUseCycle() + "天");
        }
    }

    public void onSelectPosition(int position) {
    }
}
