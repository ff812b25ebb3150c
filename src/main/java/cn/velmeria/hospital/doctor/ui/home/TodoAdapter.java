/*
 * Binds each to-do entry to a list row, filling in a status badge, ID, title, date and doctors.
 * When the entry has scheduling info, the badge text and colours come from its state through
 * getStateText. Otherwise the appointment status code is mapped by getAppointmentStatText, and the
 * badge is always orange. A missing date or doctors not yet due to be listed show the pending
 * placeholder text.
 */
package cn.velmeria.hospital.doctor.ui.home;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRTodoDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRTodoInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import user.UserSession;

import java.util.List;

/**
 * 待办列表适配器
 */

public class TodoAdapter extends BaseQuickAdapter<EMRTodoInfo, BaseViewHolder> {

    public TodoAdapter(int layoutResId, List<EMRTodoInfo> data) {
        super(layoutResId, data);
        AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRTodoInfo item) {
        if (item.getEnterpriseScheduingInfo()!=null){
            helper.setText(R.id.item_home_backlog_state_tv, getStateText(item.getEnterpriseScheduingInfo().getState()));
            // State 0 gets the light background with white text; any other state, including
            // unknown codes, gets the orange background with orange text.
            helper.setBackgroundRes(R.id.item_home_backlog_state_tv,
                    item.getEnterpriseScheduingInfo().getState()==0?
                            R.drawable.bg_solid_a6d6fc_left_bottom_13_right_top_8:
                            R.drawable.bg_solid_fc8404_left_bottom_13_right_top_8);
            helper.setTextColor(R.id.item_home_backlog_state_tv,
                    ContextCompat.getColor(mContext, item.getEnterpriseScheduingInfo().getState()==0?R.color.color_white:R.color.color_ff8400));
        } else {
            helper.setText(R.id.item_home_backlog_state_tv, getAppointmentStatText(item));
            helper.setBackgroundRes(R.id.item_home_backlog_state_tv, R.drawable.bg_solid_fc8404_left_bottom_13_right_top_8);
            helper.setTextColor(R.id.item_home_backlog_state_tv, ContextCompat.getColor(mContext, R.color.color_ff8400));
        }
        helper.setText(R.id.item_home_backlog_id_tv, "ID:"+item.getAppointmentId());
        helper.setText(R.id.item_home_backlog_topic_tv, item.getTitle());
        // An empty cure date, as judged by StringUtils.isEmpty, shows the pending label instead of
        // a blank field.
        helper.setText(R.id.item_home_backlog_date_tv, StringUtils.isEmpty(item.getCureDt()) ? "待定" : item.getCureDt());

        // Doctors are listed once the appointment status is 8 or higher, or whenever scheduling
        // info exists; in those cases getDoctorInfoList must be non-null, or the for-each loop
        // throws.
        if (item.getAppointmentStat()>=8||item.getEnterpriseScheduingInfo()!=null){
            StringBuilder doctorInfo = new StringBuilder();
            for (EMRTodoDoctorInfo doctorInfoData:item.getDoctorInfoList()) {
                // Each doctor adds hospital, department and name, each followed by a space; two
                // doctors give "H1 D1 N1 H2 D2 N2 " with a trailing space.
                doctorInfo.append(doctorInfoData.getDoctorHospitalName()).append(" ")
                        .append(doctorInfoData.getDoctorDepartmentName()).append(" ")
                        .append(doctorInfoData.getDoctorName()).append(" ");
            }
            helper.setText(R.id.item_home_backlog_doctor_tv, doctorInfo.toString());
        }else {
            helper.setText(R.id.item_home_backlog_doctor_tv, "待定");
        }
    }

    private String getStateText(int state) {
        // Codes other than 0, 1 and 2 fall through to an empty string, which leaves the badge text
        // blank.
        switch (state) {
            case 0:
                return "未开始";
            case 1:
                return "进行中";
            case 2:
                return "已完成";
        }
        return "";
    }

    /**
     * 获取预约状态文字
     */
    private String getAppointmentStatText(EMRTodoInfo item){
        // Status 1 and any code not listed below keep this default awaiting-triage text.
        String appointmentStatText = "等待分诊";
        switch (item.getAppointmentStat()){
            case 1:
                break;
            case 4:
                appointmentStatText = "等待接诊";
                break;
            case 8:
                appointmentStatText = "等待就诊";
                break;
            case 10:
                appointmentStatText = "就诊完成";
                break;
            case 15:
                // Status 15 depends on statReason: 2 gives the closed text, 3 gives the
                // all-completed text, and any other reason keeps the awaiting-triage default.
                if (item.getStatReason() == 2){
                    appointmentStatText = "就诊关闭";
                }else if (item.getStatReason() == 3){
                    appointmentStatText = "全部完成";
                }
                break;
        }
        return appointmentStatText;
    }
}
