/*
 * Binds each teaching class item to one list row: a state label whose text, background and text
 * colour all follow the numeric state, a time range built from the start time and a duration in
 * minutes, the course number with a period suffix, the joined names of the participating doctors,
 * the course name and the item name. The private helpers are formatters called only from convert,
 * so each row's look depends only on the item passed in.
 */
package cn.velmeria.hospital.doctor.ui.teach.adapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassItem;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 教学管理适配器
 */
public class HomeTeachAdapter extends BaseQuickAdapter<TeachClassItem, BaseViewHolder> {

    /**
     * Hands the row layout and the starting list, which may be null, straight to the base adapter.
     */
    public HomeTeachAdapter(int layoutResId, @Nullable List<TeachClassItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachClassItem item) {
        //状态
        helper.setText(R.id.item_home_page_teach_state_tv, getStateText(item.getState()));
        helper.setBackgroundRes(R.id.item_home_page_teach_state_tv, getStateBackground(item.getState()));
        // State 2 uses the light grey background, so its text is dark; every other state,
        // including unknown values left on the default blue background, gets white text.
        helper.setTextColor(R.id.item_home_page_teach_state_tv, ContextCompat.getColor(mContext,
                item.getState() == 2 ? R.color.color_1A1A1A : R.color.color_white));
        //日期时间
        helper.setText(R.id.item_home_page_teach_time_tv, formatCourseTime(item));
        //期数
        helper.setText(R.id.item_home_page_teach_course_num_tv, item.getCourseNum() + "期");
        //参与专家
        helper.setText(R.id.item_home_page_teach_join_member_desc_tv, joinMemberNames(item));
        //主题
        helper.setText(R.id.item_home_page_teach_subject_desc_tv, StringUtils.isEmpty(item.getCourseName()) ? "主题待定" :
                item.getCourseName());
        //项目
        helper.setText(R.id.item_home_page_teach_project_desc_tv, item.getItemName());
    }

    private String formatCourseTime(TeachClassItem item) {
        // An empty start time gives an empty string instead of a half-built range.
        if (StringUtils.isEmpty(item.getCourseDt())) {
            return "";
        }

        // The start keeps its full date and time, but only the end's clock time is appended; for
        // example a start at 14:00:00 with duration 90 ends at 15:30, so " - 15:30" follows the
        // formatted start.
        String preTime = DateUtils.reformatDateTime(item.getCourseDt(),
                "yyyy年MM月dd日 HH:mm");
        long courseDt = DateUtils.parseMillisPattern(item.getCourseDt(), "yyyy-MM-dd HH:mm:ss");
        // Duration is taken as minutes and converted to milliseconds before being added to the
        // parsed start.
        long courseEndDt = courseDt + item.getDuration() * 60 * 1000;
        String nextTime = DateUtils.formatMillisPattern(courseEndDt, " - HH:mm");
        return preTime + nextTime;
    }

    /**
     * 拼接教学对应人员姓名
     *
     * @return 姓名（拼接、分割）
     */
    private String joinMemberNames(TeachClassItem item) {
        if (item.getDoctorList() != null) {
            StringBuilder joinDoctorsBuffer = new StringBuilder();

            for (DoctorBaseInfo doctorBaseInfo : item.getDoctorList()) {
                joinDoctorsBuffer.append(doctorBaseInfo.getRealName());
                joinDoctorsBuffer.append("、");
            }

            // Every name is followed by the separator, so the trailing one is cut with
            // substringBeforeLast; an empty doctor list leaves the builder empty and falls through
            // to the empty result.
            if (!StringUtils.isEmpty(joinDoctorsBuffer)) {
                return StringUtils.substringBeforeLast(joinDoctorsBuffer.toString(), "、");
            }
        }

        return "";
    }

    /**
     * Maps 0, 1 and 2 to not started, in progress and finished; any other value shows blank text.
     */
    private String getStateText(int state) {
        switch (state) {
            case 0:
                return "未开始";
            case 1:
                return "进行中";
            case 2:
                return "已完成";
            default:
                return "";
        }
    }

    @DrawableRes
    private int getStateBackground(int state) {
        // Starts from the blue background, which state 0 and any unknown state keep; state 1
        // switches it to orange and state 2 to grey.
        int backgroundRes = R.drawable.bg_solid_97d6ff_radius_8;
        switch (state) {
            case 0:
                break;
            case 1:
                backgroundRes = R.drawable.bg_solid_ffac05_radius_8;
                break;
            case 2:
                backgroundRes = R.drawable.bg_solid_dcdcdc_radius_8;
                break;
            default:
                break;
        }

        return backgroundRes;
    }

}
