/*
 * First step of the prescription lookup that MsgDetailActivity.loadPreProjectContext starts. It
 * stores the fetched patient on the activity and, when one is present, requests that patient's
 * doctor base info with a DoctorInfoCallback. A failed request or a null result goes to
 * onProjectError.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg;

import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;

import app.http.ResponseStatus;
import app.http.ResultCallback;

class PatientInfoCallback extends ResultCallback<PreInquiryPatientInfo> {
    final MsgDetailActivity activity;
    final MsgDetailActivity.ProjectCallback callback;

    PatientInfoCallback(MsgDetailActivity activity, MsgDetailActivity.ProjectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(ResponseStatus status) {
        super.onError(status);
        callback.onProjectError("获取图文问诊患者信息失败");
    }

    @Override
    public void onSuccess(PreInquiryPatientInfo data, ResponseStatus status) {
        // Stored even when null, which keeps loadPreProjectContext from reusing stale data on the
        // next click.
        activity.preInquiryPatientInfo = data;
        if (activity.preInquiryPatientInfo != null) {
            DoctorRepository.getInstance().getDoctorBase(activity.preInquiryPatientInfo.getDoctorId(),
                    new DoctorInfoCallback(this, data));
        } else {
            callback.onProjectError("获取图文问诊患者信息失败");
        }
    }
}
