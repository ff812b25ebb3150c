/*
 * Binds each training teacher item to a row that shows only the teacher's real name, and leaves
 * all list handling to BaseQuickAdapter.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.TrainTeacherItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrainTeacherChoiceAdapter extends BaseQuickAdapter<TrainTeacherItem, BaseViewHolder> {

    public TrainTeacherChoiceAdapter(int layoutResId, List<TrainTeacherItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainTeacherItem item) {
        // No other field of the item is displayed.
        helper.setText(R.id.item_petient_info,item.getRealName());
    }
}
