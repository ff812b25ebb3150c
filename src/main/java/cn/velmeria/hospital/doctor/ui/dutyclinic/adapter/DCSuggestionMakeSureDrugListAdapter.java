/*
 * Lists prescribed drugs, one row per drug with its name, usage line and dose line.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//处方列表
public class DCSuggestionMakeSureDrugListAdapter extends BaseQuickAdapter<DCDrugInfo, BaseViewHolder> {
    public DCSuggestionMakeSureDrugListAdapter(int layoutResId, @Nullable List<DCDrugInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCDrugInfo item) {
        helper.setText(R.id.item_dcsuggestion_makesure_drug_name_tv,item.getDrugName());
        // Cycle and cycle count are joined with no separator. The dose line puts the per-time
        // label before dose and unit, so a dose of 2 with unit mg reads as the label followed by
        // 2mg.
        helper.setText(R.id.item_dcsuggestion_makesure_drug_usage_tv,"用法："+item.getCycle()+item.getCycleNum());
        helper.setText(R.id.item_dcsuggestion_makesure_drug_dosage_tv,"用量：每次"+item.getDose()+item.getDoseUnit());
    }
}
