/*
 * Shows a list of departments, each row with the department name and a delete icon whose clicks
 * reach the adapter's child-click listener.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddDepartmentAdapter extends BaseQuickAdapter<DepartmentListInfo, BaseViewHolder> {

    public AddDepartmentAdapter(int layoutResId, List<DepartmentListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentListInfo item) {
        helper.setText(R.id.item_add_intention_department_tv, item.getDepartmentName());
        // Only the delete icon is registered, so the host finds the department to drop from the
        // position passed to its child-click callback.
        helper.addOnClickListener(R.id.item_add_intention_department_del_iv);
    }
}
