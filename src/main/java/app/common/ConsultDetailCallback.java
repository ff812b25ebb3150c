/*
 * Receives the consult appointment fetched for a non-rounds call and shows the incoming-call
 * dialog for it. It reuses the caller's doctor info from ScheduleCallback and the sender and room
 * ids from the DoctorInfoCallback two levels up.
 */
package app.common;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.utils.StringUtils;

import app.http.ResultCallback;
import app.http.ResponseStatus;

class ConsultDetailCallback extends ResultCallback<AppointmentInfo> {
    final ScheduleCallback parent;

    @Override
    public void onSuccess(AppointmentInfo result, ResponseStatus status) {
        // The message is the doctor's real name, then the hospital and the department each on a
        // new line. Either is skipped when empty, so a doctor with no hospital shows the name and
        // then the department.
        String message = parent.doctorInfo.getRealName() +
                (StringUtils.isEmpty(parent.doctorInfo.getHospitalName()) ? "" : ("\n" + parent.doctorInfo.getHospitalName())) +
                (StringUtils.isEmpty(parent.doctorInfo.getDepartmentName()) ? "" : ("\n" + parent.doctorInfo.getDepartmentName()));
        // The appointment is wrapped in a ConsultAcceptAction so the dialog's button can pass it
        // on.
        parent.parent.helper.showDialogFor(
                parent.parent.helper.activity,
                parent.parent.senderId,
                parent.parent.appointmentId,
                parent.parent.helper.activity.getString(R.string.consult_room_call_title),
                message,
                new ConsultAcceptAction(this, result)
        );
    }

    ConsultDetailCallback(ScheduleCallback parent) {
        this.parent = parent;
    }
}
