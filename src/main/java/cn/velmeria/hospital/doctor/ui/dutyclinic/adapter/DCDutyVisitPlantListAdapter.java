/*
 * Lists visit plans by name only, writing each plan's template name into one text view.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 随访计划列表
 */
public class DCDutyVisitPlantListAdapter extends BaseQuickAdapter<DCDutyVisitPlantItem, BaseViewHolder> {
    public DCDutyVisitPlantListAdapter(int layoutResId, @Nullable List<DCDutyVisitPlantItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCDutyVisitPlantItem item) {
        // The name is shown without a label, while the choice list in this package puts a
        // plan-name label in front of the same field.
        helper.setText(R.id.item_du_duty_plant_name, item.getTempName());
    }
}
