/*
 * Second step of the prescription lookup that MsgDetailActivity.loadPreProjectContext starts. Once
 * PatientInfoCallback has the patient, this stores the doctor's base info on the activity and
 * requests the project detail, passing control to ProjectDetailCallback. A failed doctor request
 * reports its message through the ProjectCallback that PatientInfoCallback holds.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;

import app.http.ResponseStatus;
import app.http.ResultCallback;

class DoctorInfoCallback extends ResultCallback<DoctorBaseInfo> {
    final PatientInfoCallback patientInfoCallback;
    final PreInquiryPatientInfo patientInfo;

    DoctorInfoCallback(PatientInfoCallback patientInfoCallback, PreInquiryPatientInfo patientInfo) {
        this.patientInfoCallback = patientInfoCallback;
        this.patientInfo = patientInfo;
    }

    @Override
    public void onError(ResponseStatus status) {
        patientInfoCallback.callback.onProjectError(status.getMessage());
        super.onError(status);
    }

    @Override
    public void onSuccess(DoctorBaseInfo data, ResponseStatus status) {
        // Stored before the next request so that loadPreProjectContext can reuse it once all three
        // cached results are present.
        patientInfoCallback.activity.doctorBaseInfo = data;
        PrescriptionRepository.getInstance().getPreProjectDetail(
                patientInfo.getOpenId(), patientInfo.getItemId(),
                new ProjectDetailCallback(this, data));
    }
}
