/*
 * Binds each hospital into a one-field row showing its name; clicks and loading are handled by the
 * screens that own the adapter, as the filter and search activities do.
 */
package cn.velmeria.hospital.doctor.ui.hospital.adaprer;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 医院列表适配器：每行显示医院名称。
 */
public class HospitalFilterAdapter extends BaseQuickAdapter<HospitalInfo, BaseViewHolder> {

    public HospitalFilterAdapter(int layoutResId, List<HospitalInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalInfo item) {
        helper.setText(R.id.item_hospital_list_filter_name_tv, item.getHospitalName());
    }
}
