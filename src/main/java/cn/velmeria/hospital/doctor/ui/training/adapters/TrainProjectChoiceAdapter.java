/*
 * Lists training projects for picking one, binding only each project's name into the row title. It
 * registers no child click views itself.
 */
package cn.velmeria.hospital.doctor.ui.training.adapters;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.TrainProjectItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrainProjectChoiceAdapter extends BaseQuickAdapter<TrainProjectItem, BaseViewHolder> {
    public TrainProjectChoiceAdapter(int layoutResId, List<TrainProjectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TrainProjectItem item) {
        // Only the name is bound; the period and dates are not shown.
        helper.setText(R.id.item_dcproject_choice_window_title_tv, item.getPtName());
    }
}
