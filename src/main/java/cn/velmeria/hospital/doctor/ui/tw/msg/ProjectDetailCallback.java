/*
 * Last step of the prescription lookup chain. It stores the project detail on the activity and
 * hands the detail, the patient from DoctorInfoCallback and the doctor base info to
 * onProjectReady. An error or a null detail goes to onProjectError, reached through the callback
 * chain back to PatientInfoCallback.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;

import com.blankj.utilcode.util.ToastUtils;

import app.http.ResponseStatus;
import app.http.ResultCallback;

class ProjectDetailCallback extends ResultCallback<PreProjectDetail> {
    final DoctorInfoCallback doctorInfoCallback;
    final DoctorBaseInfo doctorBaseInfo;

    ProjectDetailCallback(DoctorInfoCallback doctorInfoCallback, DoctorBaseInfo doctorBaseInfo) {
        this.doctorInfoCallback = doctorInfoCallback;
        this.doctorBaseInfo = doctorBaseInfo;
    }

    @Override
    public void onError(ResponseStatus status) {
        super.onError(status);
        ToastUtils.showShort(status.getMessage());
        doctorInfoCallback.patientInfoCallback.callback.onProjectError(status.getMessage());
    }

    @Override
    public void onSuccess(PreProjectDetail data, ResponseStatus status) {
        // Stored even when null, which clears any earlier detail so loadPreProjectContext fetches
        // again next time.
        doctorInfoCallback.patientInfoCallback.activity.preProjectDetail = data;
        if (data != null) {
            doctorInfoCallback.patientInfoCallback.callback
                    .onProjectReady(data,
                            doctorInfoCallback.patientInfo, doctorBaseInfo);
        } else {
            doctorInfoCallback.patientInfoCallback.callback.onProjectError("获取处方项目详情失败");
        }
    }
}
