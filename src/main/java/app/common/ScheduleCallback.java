/*
 * Handles the teaching-schedule request for room ids up to 500000, and as that request starts it
 * also asks for the consult appointment. When the schedule list arrives, it fetches the class
 * detail, carrying the last schedule id found. TeachDetailCallback then opens the teaching call
 * dialog.
 */
package app.common;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;

import java.util.List;

import app.http.ResultCallback;
import app.http.ResponseStatus;

class ScheduleCallback extends ResultCallback<List<DoctorScheduleInfo>> {
    final DoctorInfoCallback parent;
    final DoctorBaseInfo doctorInfo;

    ScheduleCallback(DoctorInfoCallback parent, DoctorBaseInfo doctorInfo) {
        this.parent = parent;
        this.doctorInfo = doctorInfo;
    }

    @Override
    public void onStart(ResponseStatus responseStatus) {
        // The consult request is started from onStart, not onSuccess, so it runs alongside the
        // schedule request rather than after it.
        super.onStart(responseStatus);
        ConsultRepository.getInstance().getAppointment(
                parent.appointmentId, new ConsultDetailCallback(this));
    }

    @Override
    public void onSuccess(List<DoctorScheduleInfo> result, ResponseStatus status) {
        // The loop keeps the last entry's id, and an empty or null list leaves 0. For example, ids
        // [7, 9] yield 9.
        int scheduleId = 0;
        if (result != null) {
            for (DoctorScheduleInfo info : result) {
                scheduleId = info.getScheduingId();
            }
        }
        // The class detail is fetched by room id; the schedule id only travels along for
        // TeachScheduleCallback to apply later.
        TeachRepository.getInstance().getClassDetail(parent.appointmentId, new TeachDetailCallback(this, scheduleId));
    }
}
