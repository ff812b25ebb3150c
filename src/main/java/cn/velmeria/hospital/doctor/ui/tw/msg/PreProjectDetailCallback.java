package cn.velmeria.hospital.doctor.ui.tw.msg;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Last step. Stores the detail on the activity. A non-null detail completes the pre-check with all
 * three results; null fails it. An error passes the server message to ToastUtils.showShort and to
 * onPreCheckFailed.
 */
class PreProjectDetailCallback extends ResultCallback<PreProjectDetail> {
    final DoctorBaseInfoCallback outer;
    final DoctorBaseInfo doctorBaseInfo;

    PreProjectDetailCallback(DoctorBaseInfoCallback outer, DoctorBaseInfo doctorBaseInfo) {
        this.outer = outer;
        this.doctorBaseInfo = doctorBaseInfo;
    }

    @Override
    public void onSuccess(PreProjectDetail detail, ResponseStatus status) {
        this.outer.preInquiryCallback.activity.preProjectDetail = detail;
        if (detail != null) {
            outer.preInquiryCallback.callback.onPreCheck(detail, outer.patientInfo, doctorBaseInfo);
        } else {
            this.outer.preInquiryCallback.callback.onPreCheckFailed("获取处方项目详情失败");
        }
    }

    @Override
    public void onError(ResponseStatus status) {
        super.onError(status);
        ToastUtils.showShort(status.getMessage());
        this.outer.preInquiryCallback.callback.onPreCheckFailed(status.getMessage());
    }
}
