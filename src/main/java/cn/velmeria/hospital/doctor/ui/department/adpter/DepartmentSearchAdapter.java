/*
 * Binds each DepartmentInfo to a row of the layout given by the caller by writing its department
 * name into the name text view.
 */
package cn.velmeria.hospital.doctor.ui.department.adpter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 科室搜索结果适配器：每行显示科室名称。
 */
public class DepartmentSearchAdapter extends BaseQuickAdapter<DepartmentInfo, BaseViewHolder> {

    public DepartmentSearchAdapter(int layoutResId, List<DepartmentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentInfo item) {
        helper.setText(R.id.item_department_list_search_name_tv, item.getDepartmentName());
    }
}
