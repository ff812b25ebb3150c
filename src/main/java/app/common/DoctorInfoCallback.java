/*
 * The second step of the incoming-call chain started by RoomCallHelper.startCall. With the
 * caller's doctor info loaded, it starts the next request and passes itself and that info on.
 * Later callbacks reach the helper, sender id and room id through it.
 */
package app.common;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;

import app.http.ResultCallback;
import app.http.ResponseStatus;

/**
 * Loads the rounds order or the teaching schedule for the appointment, depending on its id.
 */
class DoctorInfoCallback extends ResultCallback<DoctorBaseInfo> {
    final RoomCallHelper helper;
    final int appointmentId;
    final int senderId;

    DoctorInfoCallback(RoomCallHelper helper, int appointmentId, int senderId) {
        this.helper = helper;
        this.appointmentId = appointmentId;
        this.senderId = senderId;
    }

    @Override
    public void onSuccess(DoctorBaseInfo result, ResponseStatus status) {
        // Ids above 500000 take the rounds path, whose dialog action handleAccept answers with
        // onAccept. Other ids take the schedule path, which also fetches the consult appointment.
        if (appointmentId > 500000) {
            RoundsRepository.getInstance().getOrderDetails(
                    appointmentId, new RoundsOrderCallback(this, result));
        } else {
            TeachRepository.getInstance().listDoctorSchedules(appointmentId,
                    new ScheduleCallback(this, result));
        }
    }
}
