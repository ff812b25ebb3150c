/*
 * Holds the class detail for the teaching call dialog. Room ids here are at most 500000, so
 * accepting reaches onRefuse.
 */
package app.common;

import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;

class TeachAcceptAction implements RoomCallHelper.CallChoiceCallback {
    final TeachDetailCallback parent;
    final TeachClassDetail detail;

    TeachAcceptAction(TeachDetailCallback parent, TeachClassDetail detail) {
        this.parent = parent;
        this.detail = detail;
    }

    @Override
    public void onAccept() {

    }

    @Override
    public void onRefuse() {
        // Fetches the appointment for the room; TeachScheduleCallback then pairs it with this
        // detail and passes both on.
        ConsultRepository.getInstance().getAppointment(parent.parent.parent.appointmentId, new TeachScheduleCallback(this));
    }
}
