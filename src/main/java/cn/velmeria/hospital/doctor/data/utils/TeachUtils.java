/*
 * Formats teaching-class details for display: participating doctor names joined into one line, a
 * start-to-end time range, and a user-type title read from the app's string resources.
 */
package cn.velmeria.hospital.doctor.data.utils;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.Utils;

public class TeachUtils {


    /**
     * Appends each doctor's real name followed by 、, then cuts after the last 、; e.g. names A and
     * B build A、B、 and return A、B. A null or empty doctor list returns an empty string.
     */
    public static String createJoinDoctor(TeachClassDetail tcdCourseInfo) {
        if (tcdCourseInfo.getDoctorList() != null) {
            StringBuilder joinDoctor = new StringBuilder();
            for (DoctorBaseInfo info : tcdCourseInfo.getDoctorList()) {
                joinDoctor.append(info.getRealName()).append("、");
            }
            if (!StringUtils.isEmpty(joinDoctor)) {
                return StringUtils.substringBeforeLast(joinDoctor.toString(), "、");
            }
        }
        return "";
    }

    /**
     * The start is parsed as yyyy-MM-dd HH:mm:ss and the duration is treated as minutes, times
     * 60000 ms, to get the end, which shows only as HH:mm; e.g. start 09:30 with duration 45 ends
     * with " - 10:15".
     */
    public static String createDuration(TeachClassDetail tcdCourseInfo) {
        if (StringUtils.isEmpty(tcdCourseInfo.getCourseDt())) {
            return "";
        }
        // 开始时间加上课程时长（分钟）得到结束时间
        return DateUtils.reformatDateTime(tcdCourseInfo.getCourseDt(), "yyyy年MM月dd日 HH:mm") +
                DateUtils.formatMillisPattern(DateUtils.parseMillisPattern(tcdCourseInfo.getCourseDt(), "yyyy-MM-dd HH:mm:ss")
                        + (tcdCourseInfo.getDuration() * 60 * 1000), " - HH:mm");
    }

    /**
     * Types 0 and 1 share the local title, and 5, 6 and 7 share the guest title; any unmatched
     * value returns an empty string.
     */
    public static String getUserTypeTitle(int userType) {
        if (userType == 3) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_remote);
        } else if (userType == 1) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_local);
        } else if (userType == 0) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_local);
        } else if (userType == 4) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_host);
        } else if (userType == 6) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_guest);
        } else if (userType == 7) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_guest);
        } else if (userType == 5) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_guest);
        } else if (userType == 8) {
            return Utils.getApp().getResources().getString(R.string.consult_help_customer_service_personnel);
        }
        return "";
    }

}
