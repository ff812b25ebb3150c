/*
 * Fills a list of attending-disease records, one row per record, using the layout id the caller
 * passes in, and shows nothing but each disease name.
 */
package cn.velmeria.hospital.doctor.ui.dualref.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRAttendingDiseaseInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DRAttendingDiseaseAdapter extends BaseQuickAdapter<DRAttendingDiseaseInfo, BaseViewHolder> {

    public DRAttendingDiseaseAdapter(int layoutResId, List<DRAttendingDiseaseInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DRAttendingDiseaseInfo item) {
        helper.setText(R.id.item_dr_attending_disease_name_tv,item.getDiseaseName());
    }
}
