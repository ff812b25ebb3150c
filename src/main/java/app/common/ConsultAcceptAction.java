/*
 * Carries a fetched consult appointment into the incoming-call dialog. When the dialog routes
 * here, it hands that appointment to the helper's consult callback or its appointment callback,
 * chosen by the helper's call type.
 */
package app.common;

import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;

class ConsultAcceptAction implements RoomCallHelper.CallChoiceCallback {
    final ConsultDetailCallback parent;
    final AppointmentInfo appointmentInfo;

    ConsultAcceptAction(ConsultDetailCallback parent, AppointmentInfo appointmentInfo) {
        this.parent = parent;
        this.appointmentInfo = appointmentInfo;
    }

    @Override
    public void onAccept() {

    }

    @Override
    public void onRefuse() {
        // This action is only built for room ids not above 500000, and handleAccept sends those
        // ids to onRefuse, so the accept button lands here. A call type of 16 picks the consult
        // callback; any other value picks the appointment callback.
        if (parent.parent.parent.helper.callType == 16) {
            parent.parent.parent.helper.consultCallback.onSelected(appointmentInfo);
        } else {
            parent.parent.parent.helper.appointmentCallback.onSelected(appointmentInfo);
        }
    }
}
