/*
 * Second step of the prescription pre-check chain. On success it stores the doctor base info on
 * the activity reached through preInquiryCallback, then requests the project detail using the
 * patient's open id and item id, passing itself and the doctor info on to
 * PreProjectDetailCallback. On error it ends the chain through onPreCheckFailed.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;

class DoctorBaseInfoCallback extends ResultCallback<DoctorBaseInfo>{
    final PreInquiryPatientCallback preInquiryCallback;
    final PreInquiryPatientInfo patientInfo;

    DoctorBaseInfoCallback(PreInquiryPatientCallback preInquiryCallback, PreInquiryPatientInfo preInquiryPatientInfo) {
        this.preInquiryCallback = preInquiryCallback;
        this.patientInfo = preInquiryPatientInfo;
    }
    @Override
    public void onSuccess(DoctorBaseInfo doctorBaseInfo, ResponseStatus status) {
        // Stored before the next request so preCheckPrescription can reuse it as a cache on a
        // later click.
        preInquiryCallback.activity.doctorBaseInfo = doctorBaseInfo;
        PrescriptionRepository.getInstance().getPreProjectDetail(patientInfo.getOpenId(), patientInfo.getItemId(), new PreProjectDetailCallback(DoctorBaseInfoCallback.this, doctorBaseInfo));
    }

    @Override
    public void onError(ResponseStatus status) {
        // The server message reaches onPreCheckFailed before default handling, so preCheckRunning
        // is cleared.
        this.preInquiryCallback.callback.onPreCheckFailed(status.getMessage());
        super.onError(status);
    }
}
