/*
 * Receives the rounds order fetched for a room id above 500000 and logs it. It then opens the call
 * dialog with the doctor's name, hospital and department, handing the order to RoundsAcceptAction.
 */
package app.common;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.utils.StringUtils;

import app.http.ResultCallback;
import app.http.ResponseStatus;

class RoundsOrderCallback extends ResultCallback<OrderDetailsInfo> {
    final DoctorInfoCallback parent;
    final DoctorBaseInfo doctorInfo;

    RoundsOrderCallback(DoctorInfoCallback parent, DoctorBaseInfo doctorInfo) {
        this.parent = parent;
        this.doctorInfo = doctorInfo;
    }

    @Override
    public void onSuccess(OrderDetailsInfo result, ResponseStatus status) {
        // The log line records the order's string form for tracing and does not affect the dialog.
        Logger.I("cn.velmeria.hospital.doctor.util.RoomCallingDialogHelper#onNewMessage()" +
                "->baseMessageInfo:appointmentInfo:" + result);

        // Same layout as the consult message: the name first, then the hospital and the department
        // on their own lines when non-empty.
        String message = doctorInfo.getRealName() +
                (StringUtils.isEmpty(doctorInfo.getHospitalName()) ? "" : ("\n" + doctorInfo.getHospitalName())) +
                (StringUtils.isEmpty(doctorInfo.getDepartmentName()) ? "" : ("\n" + doctorInfo.getDepartmentName()));
        // The sender and room ids come from DoctorInfoCallback, so refusing notifies that sender
        // about that room.
        parent.helper.showDialogFor(
                parent.helper.activity,
                parent.senderId,
                parent.appointmentId,
                parent.helper.activity.getString(R.string.consult_room_call_title),
                message,
                new RoundsAcceptAction(this, result)
        );
    }
}
