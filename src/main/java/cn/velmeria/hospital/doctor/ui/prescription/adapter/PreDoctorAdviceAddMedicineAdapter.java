/*
 * Binds each chosen medicine to a row showing name and packing spec, quantity, a usage label and
 * usage text. It also registers click listeners for the row body and its delete button.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreDoctorAdviceAddMedicineAdapter extends BaseQuickAdapter<PreMedicineItem, BaseViewHolder> {
    public PreDoctorAdviceAddMedicineAdapter(int layoutResId, List<PreMedicineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreMedicineItem item) {
        helper.setText(R.id.item_pre_doctor_advice_add_medicine_name_tv, item.getGoodsName() + "  " + item.getPackingSpec());
        // Quantities below 1 are shown as 1, so 0 gives "x1" and 3 gives "x3".
        helper.setText(R.id.item_pre_doctor_advice_add_medicine_number_tv,
                "x" + (item.getGoodsNum()>=1?item.getGoodsNum():1));

        if (StringUtils.contentEquals(item.getGoodsType(), "3")) {
            helper.setText(R.id.item_pre_doctor_advice_add_medicine_content_tv, "使用说明：");
        } else {
            helper.setText(R.id.item_pre_doctor_advice_add_medicine_content_tv, "用法用量：");
        }

        // Taps on these two views go to the adapter's child-click listener, not to the item-click
        // listener.
        helper.addOnClickListener(R.id.item_pre_doctor_advice_add_medicine_rl);
        helper.addOnClickListener(R.id.item_pre_doctor_advice_add_medicine_delete_tv);


        // Goods type "3" shows its explanation text. Any other type builds the line from
        // frequency, dose, unit and method: for example "F", 2, "U" and "M" give "F,每次2U,M".
        if (StringUtils.contentEquals(item.getGoodsType(), "3")) {

            helper.setText(R.id.item_pre_doctor_advice_add_medicine_use_method_content_tv, item.getGoodsExplain());

        } else {
            helper.setText(R.id.item_pre_doctor_advice_add_medicine_use_method_content_tv, item.getUseFrequency() + ",每次" + item.getUseDose() + item.getUseUnit() + "," + item.getUseMethod());

        }

    }
}
