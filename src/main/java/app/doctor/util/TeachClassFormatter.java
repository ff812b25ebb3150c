/*
 * Formats a teaching class's time range and its doctors' names as display strings, returning an
 * empty string when the source data is missing.
 */
package app.doctor.util;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.StringUtils;

public class TeachClassFormatter {

    public static String formatClassTime(TeachClassDetail teachClass) {
        if (StringUtils.isEmpty(teachClass.getCourseDt())) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // courseDt must follow the yyyy-MM-dd HH:mm:ss pattern to be parsed, and duration is read
        // as minutes (60 × duration × 1000 ms). Example: a 09:00 start with duration 45 ends at
        // 09:45, appended as " - 09:45" after the reformatted start.
        sb.append(DateUtils.reformatDateTime(teachClass.getCourseDt(), "yyyy年MM月dd日 HH:mm"));
        long endTime = DateUtils.parseMillisPattern(
                teachClass.getCourseDt(), "yyyy-MM-dd HH:mm:ss") + (60 * teachClass.getDuration() * 1000);
        sb.append(DateUtils.formatMillisPattern(endTime, " - HH:mm"));
        return sb.toString();
    }

    public static String formatDoctorNames(TeachClassDetail teachClass) {
        if (teachClass.getDoctorList() != null) {
            // Names are joined with 、 and the trailing separator is then cut off. An empty doctor
            // list leaves the builder empty and yields "".
            StringBuilder sb = new StringBuilder();
            for (DoctorBaseInfo doctorInfo : teachClass.getDoctorList()) {
                sb.append(doctorInfo.getRealName()).append("、");
            }
            if (!StringUtils.isEmpty(sb)) {
                return StringUtils.substringBeforeLast(sb.toString(), "、");
            }
        }
        return "";
    }
}
