/*
 * Binds each PersonalDataInfo row to its material name and its insert time; the adapter keeps no
 * state beyond the list handed to BaseQuickAdapter.
 */
package cn.velmeria.hospital.doctor.ui.user.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.PersonalDataInfo;
import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的资料列表：每行显示资料名称和上传时间。
 */
public class PersonalDataAdapter extends BaseQuickAdapter<PersonalDataInfo, BaseViewHolder> {

    public PersonalDataAdapter(int layoutResId, List<PersonalDataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalDataInfo item) {
        helper.setText(R.id.item_personal_data_name_tv, item.getMaterialName());
        // The time is reformatted by DateUtils to minute precision, so any seconds in the stored
        // value are not shown.
        helper.setText(R.id.item_personal_data_time_tv, DateUtils.reformatDateTime(item.getInsertDt(), "yyyy-MM-dd HH:mm"));
    }
}
