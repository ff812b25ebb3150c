/*
 * Turns appointment and group status codes into localized display strings, formats second counts,
 * joins integer ids with commas, and throttles repeated actions. The two status methods look up
 * string resources through the given Context and return an empty string for cases they do not
 * match. The throttle keeps the time of the last call in one static field that every caller
 * shares.
 */
package app.common;

import android.content.Context;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;

public class AppointmentTextUtils {
    /**
     * Epoch milliseconds of the most recent isThrottlePassed call. It starts at zero, so the first
     * call passes.
     */
    private static long lastClickTime;

    /**
     * Returns an empty string when the appointment is null. It also returns an empty string for
     * stat 2 when no branch matches, that is, a pay time of zero or below other than -1 with no
     * scheduling type 2.
     */
    public static String getAppointmentStateText(Context context, AppointmentInfo appointmentInfo) {
        String senseState = "";
        if (appointmentInfo.getAppointment() != null) {
            switch (appointmentInfo.getAppointment().getAppointmentStat()) {
                case 1:
                    senseState = context.getString(R.string.appoint_state_wait_communication);
                    break;
                case 2:
                    // Scheduling type 2 shows the waiting-for-payment text whatever the remaining
                    // pay time is. Otherwise -1 maps to the timeout text and any positive value to
                    // the waiting-for-payment text.
                    if(appointmentInfo.getAppointmentExtends()!=null && appointmentInfo.getAppointmentExtends().getScheduingType() == 2){
                        senseState =  context.getString(R.string.appoint_state_wait_pay);
                    }else if(appointmentInfo.getAppointment()!=null&&appointmentInfo.getAppointment().getPaySurplusDt()==-1){
                        senseState =  context.getString(R.string.appoint_state_pay_timeout);
                    }else if(appointmentInfo.getAppointment()!=null&&appointmentInfo.getAppointment().getPaySurplusDt()>0){
                        senseState = context.getString(R.string.appoint_state_wait_pay);
                    }
                    break;
                case 8:
                    // A missing extends record falls into the else branch, just as scheduling type
                    // 1 does. That branch uses the video waiting text rather than the advice
                    // waiting text.
                    if (appointmentInfo.getAppointmentExtends() != null && appointmentInfo.getAppointmentExtends().getScheduingType() != 1) {
                        if (appointmentInfo.getAppointment().getStatReason() == 0) {
                            senseState = context.getString(R.string.waiting_for_advice);
                        } else {
                            senseState = context.getString(R.string.appoint_state_close);
                        }
                    } else {
                        if (appointmentInfo.getAppointment().getStatReason() == 0) {
                            senseState = context.getString(R.string.waiting_for_video);
                        } else {
                            senseState = context.getString(R.string.appoint_state_close);
                        }
                    }
                    break;
                case 10:
                    // An isDiagnosis of 0 keeps the waiting-for-advice text. Any other value shows
                    // the report text, as stats 12 and 13 do.
                    senseState = appointmentInfo.getAppointment().getIsDiagnosis() == 0 ?
                            context.getString(R.string.waiting_for_advice) : context.getString(R.string.report_trim);
                    break;
                case 12:
                case 13:
                    senseState = context.getString(R.string.report_trim);
                    break;
                case 14:
                    senseState = context.getString(R.string.appoint_state_check_report);
                    break;
                case 15:
                    int statReason=appointmentInfo.getAppointment().getStatReason();
                    // Only stat reason 3 gives the completed text; every other reason shows the
                    // closed text.
                    if (statReason == 3) {
                        senseState = context.getString(R.string.appoint_state_complete);
                    } else {
                        senseState = context.getString(R.string.appoint_state_close);
                    }
                    break;
                // Any stat not listed, including 3 to 7, 9 and 11, gets the no-state text rather
                // than an empty string.
                default:
                    senseState = context.getString(R.string.appoint_action_no_state);
                    break;
            }
        }
        return senseState;
    }

    /**
     * Splits positive seconds into minutes and remainder: 125 gives 2′5″ and 45 gives 45″. Seconds
     * are not zero-padded, so 60 gives 1′0″, and zero or negative input gives 0″.
     */
    public static String formatDuration(int duration) {
        if (duration > 0) {
            Integer min = duration / 60, sec = duration - min * 60;
            return min > 0 ?
                    String.format("%1$d′%2$d″", min, sec) :
                    String.format("%1$d″", sec);
        } else {
            return "0″";
        }
    }

    /**
     * Maps group status 0 to 4 to its text; any other value yields an empty string.
     */
    public static String getGroupStatusText(Context context, int groupStatus) {
        String status = "";
        switch (groupStatus) {
            case 0:
                status = context.getString(R.string.im_group_status_waiting);
                break;
            case 1:
                status = context.getString(R.string.im_group_status_consulting);
                break;
            case 2:
                status = context.getString(R.string.im_group_status_refused);
                break;
            case 3:
                status = context.getString(R.string.im_group_status_complete);
                break;
            case 4:
                status = context.getString(R.string.im_group_status_following);
                break;
        }
        return status;
    }

    /**
     * 拼接数字，使用逗号分隔
     *
     * @param ids 需要拼接的数字
     * @return 拼接好的字符串（x1,x2,x3）
     */
    public static String joinIds(int... ids) {
        StringBuffer sb = new StringBuffer("");
        for (int index = 0; index < ids.length; index++) {
            sb.append(ids[index]);
            // The comma is skipped only after the last element. So (3, 7, 9) yields 3,7,9, a
            // single id yields just that id, and an empty array yields an empty string.
            if (ids.length == 1 || index == ids.length - 1) {
                continue;
            }
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Passes when at least 1000 ms have elapsed since the previous call. The timestamp is updated
     * even on a rejected call, so taps every 600 ms keep failing until a full second passes with
     * no call.
     */
    public static boolean isThrottlePassed() {
        long currentClickTime = System.currentTimeMillis();
        boolean passed = currentClickTime - lastClickTime >= 1000;
        lastClickTime = currentClickTime;
        return passed;
    }
}
