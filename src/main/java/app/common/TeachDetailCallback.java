/*
 * Builds the teaching call dialog text from the fetched class detail: the course title, the class
 * time and the participating experts, with lines shortened as needed. The schedule id chosen by
 * ScheduleCallback is kept here so TeachScheduleCallback can write it into the detail after
 * accept.
 */
package app.common;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.utils.StringUtils;

import app.doctor.util.TeachClassFormatter;

import app.http.ResultCallback;
import app.http.ResponseStatus;

class TeachDetailCallback extends ResultCallback<TeachClassDetail> {
    final ScheduleCallback parent;
    final int scheduleId;

    TeachDetailCallback(ScheduleCallback parent, int scheduleId) {
        this.parent = parent;
        this.scheduleId = scheduleId;
    }

    @Override
    public void onSuccess(TeachClassDetail result, ResponseStatus status) {
        // A null detail shows no dialog at all.
        if (result != null) {
            StringBuilder builder = new StringBuilder();
            // A missing title becomes a placeholder, and the name is wrapped in title brackets
            // before the length check.
            String courseName = StringUtils.isEmpty(result.getCourseName()) ? "《主题待定》" : "《" + result.getCourseName() + "》";
            // Titles longer than 15 by length are cut to the first 12 characters plus "...".
            builder.append(StringUtils.length(courseName) > 15 ? StringUtils.substring(courseName, 0, 12) + "..." : courseName);
            String classTime = TeachClassFormatter.formatClassTime(result);
            builder.append(StringUtils.isEmpty(classTime) ? "" : "\n" + classTime);
            // The newline and the five-character label count toward the 15-character limit. A cut
            // therefore keeps at most six characters of names before the "...".
            String artist = "\n参课专家：" + TeachClassFormatter.formatDoctorNames(result);
            builder.append(StringUtils.length(artist) > 15 ? StringUtils.substring(artist, 0, 12) + "..." : artist);
            // Uses the teaching dialog title, with sender and room ids taken from
            // DoctorInfoCallback through ScheduleCallback.
            parent.parent.helper.showDialogFor(
                    parent.parent.helper.activity,
                    parent.parent.senderId,
                    parent.parent.appointmentId,
                    parent.parent.helper.activity.getString(R.string.teach_room_dialog_calling_title),
                    builder.toString(),
                    new TeachAcceptAction(this, result));

        }
    }
}
