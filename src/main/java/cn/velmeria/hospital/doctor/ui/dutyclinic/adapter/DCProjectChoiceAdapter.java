/*
 * Binds the rows of the project drop-down; each row is a DCProjectInfo and shows nothing but its
 * name, so the duty state and other fields are not used here.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 项目选择弹窗列表: shows only the project name in each row of the project drop-down.
 */
public class DCProjectChoiceAdapter extends BaseQuickAdapter<DCProjectInfo, BaseViewHolder> {

    public DCProjectChoiceAdapter(int layoutResId, List<DCProjectInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCProjectInfo item) {
        // The row layout must hold this text view ID.
        helper.setText(R.id.item_dcproject_choice_window_title_tv, item.getItemName());
    }
}
