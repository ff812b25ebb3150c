/*
 * The last step of the teaching branch. With the appointment fetched, it sets the stored schedule
 * id on the class detail and gives both to the helper's teach callback.
 */
package app.common;

import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;

import app.http.ResultCallback;
import app.http.ResponseStatus;

class TeachScheduleCallback extends ResultCallback<AppointmentInfo> {
    final TeachAcceptAction parent;

    TeachScheduleCallback(TeachAcceptAction parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(AppointmentInfo result, ResponseStatus status) {
        // The detail is changed in place before it is handed over, so the receiver sees the
        // schedule id picked from the schedule list.
        parent.detail.setScheduleId(parent.parent.scheduleId);
        parent.parent.parent.parent.helper.teachCallback.onSelected(result, parent.detail);
    }
}
