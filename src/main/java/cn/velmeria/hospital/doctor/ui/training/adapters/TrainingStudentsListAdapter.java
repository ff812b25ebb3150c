/*
 * Binds each trainee to a row with a round avatar, name, join date, hospital, average score,
 * completion rate and clock-in day count. The score and rate come in as strings and are parsed and
 * formatted here, with a fixed zero text when a value is empty.
 */
package cn.velmeria.hospital.doctor.ui.training.adapters;

import app.common.ImageLoader;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudentItem;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class TrainingStudentsListAdapter extends BaseQuickAdapter<TrainStudentItem, BaseViewHolder> {
    public TrainingStudentsListAdapter(int layoutResId, List<TrainStudentItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainStudentItem item) {
        // Registers the row container so its taps reach the item-child click listener.
        helper.addOnClickListener(R.id.ll_offline_training_item);
        ImageLoader.loadCircleImage(helper.getView(R.id.item_user_icon_civ), mContext, item.getAvaterUrl());
        helper.setText(R.id.item_user_name_tv, item.getStudentName());
        helper.setText(R.id.item_join_in_tv, item.getInsertDtMd() + "加入");
        helper.setText(R.id.item_hospital_tv, item.getHospitalName());
        // A non-empty score is parsed as a float and shown with one decimal, so "85" becomes "平均分
        // : 85.0分". An empty score shows the fixed zero text.
        if (!StringUtils.isEmpty(item.getAvgScore())) {
            helper.setText(R.id.item_user_score_tv,
                    "平均分 : " + new DecimalFormat("0.0分").format(Float.valueOf(item.getAvgScore())));
        } else {
            helper.setText(R.id.item_user_score_tv, "平均分 : 0.0分");
        }
        // The ratio is a fraction, and the percent pattern multiplies by 100, so "0.5" becomes
        // "完成率 : 50.0%".
        if (!StringUtils.isEmpty(item.getFinishRatio())) {
            helper.setText(R.id.item_finish_rate_tv,
                    "完成率 : " + new DecimalFormat("0.0%").format(Float.valueOf(item.getFinishRatio())));
        } else {
            helper.setText(R.id.item_finish_rate_tv, "完成率 : 0.0%");
        }
        // The clock-in count is concatenated as is, without formatting.
        helper.setText(R.id.item_sign_in_tv, "打卡 : " + item.getClockDay() + "天");
    }
}
