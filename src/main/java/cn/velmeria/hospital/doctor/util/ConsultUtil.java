/*
 * Maps appointment and rounds order data to display strings and to the role of the signed-in user,
 * and delegates state joining, state text and duration formatting to AppointmentTextUtils.
 * getAppointActionDesc relies on getUserType, which reads the current user id from the UserSession
 * manager of AppApplication. The message helpers share the 41 to 45 range: getMessageName titles
 * those types as appointment notices, and openPageForMessage opens ConsultVideoActivity only for
 * them. All methods are static and keep no state.
 */
package cn.velmeria.hospital.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.AppointmentTextUtils;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.remote.ConsultVideoActivity;

import user.UserSession;

/**
 * 会诊相关的文字和参数工具
 * <p>
 * Texts of appointment states, actions, service types, rounds order states and message-centre
 * messages, the user's role in an appointment and the comma-joined state parameters of the
 * appointment list requests.
 */
public class ConsultUtil {

    /**
     * 预约状态变化消息的类型（41 到 45）
     */
    private static final int MSG_TYPE_APPOINT_STATE_MIN = 41;
    private static final int MSG_TYPE_APPOINT_STATE_MAX = 45;

    private ConsultUtil() {
    }

    /**
     * 拼接状态参数，例如 (6, 7, 8) 得到 "6,7,8"
     */
    public static String getStaNumReqParams(int... stateNums) {
        return AppointmentTextUtils.joinIds(stateNums);
    }

    /**
     * 预约状态描述
     */
    public static String getAppointStateDesc(Context context, AppointmentInfo appointmentInfo) {
        return AppointmentTextUtils.getAppointmentStateText(context, appointmentInfo);
    }

    /**
     * 语音时长，例如 125 秒得到 2′5″
     */
    public static String formatSecond(int second) {
        return AppointmentTextUtils.formatDuration(second);
    }

    /**
     * 当前用户在预约中的角色：2 预约的（上级）医生，3 首诊医生，1 管理员，都不是时为 0。
     * The checks run in this order, so a user matching several ids gets the first match.
     */
    public static int getUserType(AppointmentInfo appointmentInfo) {
        // Without an appointment or its base info there is no id to compare, so the user counts as
        // having no role.
        if (appointmentInfo == null || appointmentInfo.getBaseInfo() == null) {
            return 0;
        }
        int userId = AppApplication.getInstance().getManager(UserSession.class).getUserId();
        AppointmentBaseInfo baseInfo = appointmentInfo.getBaseInfo();
        // For example, a user id equal to both the doctor id and the attending doctor id returns
        // 2, never 3.
        if (userId == baseInfo.getDoctorUserId()) {
            return 2;
        } else if (userId == baseInfo.getAttendingDoctorUserId()) {
            return 3;
        } else if (userId == baseInfo.getAdminId()) {
            return 1;
        }
        return 0;
    }

    /**
     * 预约的操作描述，页面按这段文字决定点击后的去向，所以只会是这几种之一：
     * 进入诊室、给出建议、管理资料、查看记录。
     * <ul>
     * <li>待沟通、待支付（1、2）：首诊医生管理资料；</li>
     * <li>待视频（8，视频排班且未关闭）：进入诊室；待建议（8，非视频排班且未关闭；10，未出建议）：给出建议；</li>
     * <li>其他状态都是查看记录。</li>
     * </ul>
     */
    public static String getAppointActionDesc(Context context, AppointmentInfo appointmentInfo) {
        // Starts from view record; every branch below only replaces it, so any unmatched state or
        // condition keeps it.
        String action = context.getString(R.string.appoint_action_view_record);
        if (appointmentInfo == null || appointmentInfo.getBaseInfo() == null) {
            return action;
        }
        AppointmentBaseInfo baseInfo = appointmentInfo.getBaseInfo();
        switch (baseInfo.getAppointmentStat()) {
            case 1:
            case 2:
                // For state 1 or 2, only the attending doctor (role 3) gets manage data; the
                // booked doctor or the admin still gets view record.
                if (getUserType(appointmentInfo) == 3) {
                    action = context.getString(R.string.appoint_action_manage_data);
                }
                break;
            case 8:
                // A non-zero state reason leaves view record; only reason 0 chooses between
                // entering the room and giving advice.
                if (baseInfo.getStatReason() == 0) {
                    // 没有扩展信息时按视频会诊处理，与状态描述一致
                    boolean isVideo = appointmentInfo.getExtendsInfo() == null
                            || appointmentInfo.getExtendsInfo().getScheduingType() == 1;
                    action = context.getString(isVideo ? R.string.appoint_action_enter_the_consulting_room
                            : R.string.appoint_action_give_advice);
                }
                break;
            case 10:
                // State 10 with getIsDiagnosis 0 gets give advice; any other value keeps view
                // record.
                if (baseInfo.getIsDiagnosis() == 0) {
                    action = context.getString(R.string.appoint_action_give_advice);
                }
                break;
            default:
                break;
        }
        return action;
    }

    /**
     * 服务类型标题，复诊（101003、101004）与对应的初诊同名
     */
    public static String getServiceTitle(Context context, int serviceType) {
        switch (serviceType) {
            case 101001:
            case 101003:
                return context.getString(R.string.service_type_remote_consult);
            case 101002:
            case 101004:
                return context.getString(R.string.service_type_remote_advice);
            case 102001:
                return context.getString(R.string.service_type_remote_image_consult);
            // Any service type not listed, including 0, falls back to the
            // appoint_state_communicating string rather than an empty text.
            default:
                return context.getString(R.string.appoint_state_communicating);
        }
    }

    /**
     * 截取日期部分，例如 "2019-03-01 10:20:30" 得到 "2019-03-01"；为空时得到 ""
     */
    public static String dateCut(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        // Keeps the first 10 characters, the length of a yyyy-MM-dd date; a string of 10
        // characters or fewer is returned as it is.
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /**
     * 查房订单状态描述；8 待会诊在原因不为 0 时为已关闭，未列出的状态为空
     */
    public static String getOrderState(Context context, int orderState, int stateReason) {
        switch (orderState) {
            case 1:
                return context.getString(R.string.rounds_waiting_diagnosis);
            case 4:
                return context.getString(R.string.rounds_wait_receive);
            case 8:
                // For example (8, 0) gives wait_for_consult and (8, 3) gives appoint_state_close.
                return context.getString(stateReason == 0 ? R.string.wait_for_consult : R.string.appoint_state_close);
            case 10:
            case 15:
                return context.getString(R.string.appoint_state_complete);
            default:
                return "";
        }
    }

    /**
     * 消息标题：预约状态变化（41 到 45）为会诊通知，其他为系统消息
     */
    public static String getMessageName(Context context, int msgType) {
        // Both bounds are inclusive, so 41 and 45 count as appointment messages while 40 and 46
        // are system messages.
        if (msgType >= MSG_TYPE_APPOINT_STATE_MIN && msgType <= MSG_TYPE_APPOINT_STATE_MAX) {
            return context.getString(R.string.consult_msg_name_appointment);
        }
        return context.getString(R.string.sys_msg);
    }

    /**
     * 消息内容，为空时显示暂不支持的消息类型
     */
    public static String getMessage(Context context, String msgContent) {
        if (TextUtils.isEmpty(msgContent)) {
            return context.getString(R.string.msg_detail_content_unknown);
        }
        return msgContent;
    }

    /**
     * 点击消息后打开对应页面：预约状态变化打开会诊日历，其他消息不跳转
     */
    public static void openPageForMessage(BaseActivity activity, int msgType) {
        if (msgType >= MSG_TYPE_APPOINT_STATE_MIN && msgType <= MSG_TYPE_APPOINT_STATE_MAX) {
            // Starts the activity from the given one with no extras; other types return without
            // doing anything.
            activity.startActivity(new Intent(activity, ConsultVideoActivity.class));
        }
    }
}
