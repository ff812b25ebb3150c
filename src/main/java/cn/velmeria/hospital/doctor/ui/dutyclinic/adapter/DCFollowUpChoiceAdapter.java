/*
 * Lists follow-up plans to choose from, one row per plan showing its template name.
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
public class DCFollowUpChoiceAdapter extends BaseQuickAdapter<DCDutyVisitPlantItem, BaseViewHolder> {
    public DCFollowUpChoiceAdapter(int layoutResId, @Nullable List<DCDutyVisitPlantItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCDutyVisitPlantItem item) {
        // The name gets a plan-name label in front and is written to the same view id that the
        // patient choice list uses.
        helper.setText(R.id.item_petient_info,"计划名称："+item.getTempName());
    }
}
