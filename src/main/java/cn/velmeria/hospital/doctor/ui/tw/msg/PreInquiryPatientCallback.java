/*
 * First step of the prescription pre-check chain. It stores the patient info on the activity even
 * when it is null. A non-null result requests the doctor base info by the patient info's doctor
 * id, passing itself and the patient info to DoctorBaseInfoCallback. A null result or an error
 * fails the pre-check with a fixed message, which clears preCheckRunning.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;

class PreInquiryPatientCallback extends ResultCallback<PreInquiryPatientInfo> {
    final PhoneMsgDetailActivity activity;
    final PhoneMsgDetailActivity.PreCheckCallback callback;

    PreInquiryPatientCallback(PhoneMsgDetailActivity activity, PhoneMsgDetailActivity.PreCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PreInquiryPatientInfo preInquiryPatientInfo, ResponseStatus status) {
        this.activity.patientInfo = preInquiryPatientInfo;
        if (preInquiryPatientInfo != null) {
            //取医生信息
            DoctorRepository.getInstance().getDoctorBase(preInquiryPatientInfo.getDoctorId(), new DoctorBaseInfoCallback(PreInquiryPatientCallback.this, preInquiryPatientInfo));
        } else {
            this.callback.onPreCheckFailed("获取图文问诊患者信息失败");
        }
    }

    @Override
    public void onError(ResponseStatus status) {
        super.onError(status);
        this.callback.onPreCheckFailed("获取图文问诊患者信息失败");
    }
}
