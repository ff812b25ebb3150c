/*
 * Binds each offline training entry to a list row. The row shows the project name with its period
 * number, the begin and end dates reformatted to yyyy.MM.dd, and a state label whose text and
 * colour come from the numeric state.
 */
package cn.velmeria.hospital.doctor.ui.training.adapters;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述: 线下培训项目列表适配器
 */
public class OfflineTrainingListAdapter extends BaseQuickAdapter<TrainItem, BaseViewHolder> {


    public OfflineTrainingListAdapter(int layoutResId, List<TrainItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TrainItem item) {
        TextView state = helper.getView(R.id.item_project_state_tv);
        // Registers the row container as a child-click view, so taps on it reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.rl_offline_training_item);
        helper.setText(R.id.item_project_name_tv, item.getPtName() + "(第" + item.getPeriodNum() + "期)");
        String startDate = DateUtils.reformatDateTime(item.getBeginDt(), "yyyy.MM.dd");
        String endDate = DateUtils.reformatDateTime(item.getEndDt(), "yyyy.MM.dd");
        helper.setText(R.id.item_project_department_tv, "开展日期：" + startDate + "~" + endDate);
        String stateStr = "";
        // State 1 reads as in progress and 0 as not started; every other value, including
        // negatives, falls through to ended.
        if (item.getState() == 1) {
            stateStr = "进行中";
        } else if (item.getState() == 0) {
            stateStr = "未开始";
        } else {
            stateStr = "已结束";
        }
        state.setText("培训状态：" + stateStr);
        // Only the in-progress state gets the highlight colour. Not-started and ended rows share
        // the dark default.
        int color = item.getState() == 1 ? ContextCompat.getColor(mContext, R.color.color_049eff) : ContextCompat.getColor(mContext, R.color.color_333333);
        state.setTextColor(color);
    }

}
