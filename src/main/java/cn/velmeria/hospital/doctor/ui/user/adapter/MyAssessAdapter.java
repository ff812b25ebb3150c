/*
 * Binds each review item to one list row, showing the reviewer's name, the score, the text and the
 * time.
 */
package cn.velmeria.hospital.doctor.ui.user.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AssessInfo;
import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的评价列表：每行显示评价人、评分、评价内容和时间。
 */
public class MyAssessAdapter extends BaseQuickAdapter<AssessInfo.AssessItem, BaseViewHolder> {

    public MyAssessAdapter(int layoutResId, List<AssessInfo.AssessItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssessInfo.AssessItem item) {
        helper.setText(R.id.item_my_assess_name_tv, item.getUserName());
        // The score is turned into text and placed into the my_assess_score string resource's
        // format.
        helper.setText(R.id.item_my_assess_score_tv, mContext.getString(R.string.my_assess_score, String.valueOf(item.getScore())));
        helper.setText(R.id.item_my_assess_content_tv, item.getContent());
        // The stored time is shown to the minute, as "yyyy-MM-dd HH:mm".
        helper.setText(R.id.item_my_assess_time_tv, DateUtils.reformatDateTime(item.getInsertDt(), "yyyy-MM-dd HH:mm"));
    }
}
