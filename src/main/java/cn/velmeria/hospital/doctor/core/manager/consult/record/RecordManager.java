/*
 * Fetches and adds the records of one appointment. The doctor's diagnosis comes through
 * ConsultRepository, while case remarks and related records go through HTTP requesters that each
 * post once with the appointment id. Every result goes to the given listener.
 */
package cn.velmeria.hospital.doctor.core.manager.consult.record;

import cn.velmeria.hospital.doctor.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.RelateRecordInfo;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.consult.record.AddRemarkRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.record.CaseRemarkListRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.record.RelateRecordListRequester;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;

import java.util.List;

/**
 * 病历记录管理
 * <p>
 * An appointment's record: the doctor's diagnosis, the case remarks and the related records.
 */
public class RecordManager extends BaseManager {

    /**
     * 获取医生诊断
     */
    public void getDoctorDiagnosis(int appointmentId, OnResultListener<DoctorDiagnosisInfo> listener) {
        // Only this call goes through the repository, with the listener passed through
        // BaseManager's toCallback.
        ConsultRepository.getInstance().getDoctorDiagnosis(appointmentId, toCallback(listener));
    }

    /**
     * 获取病例备注
     */
    public void getCaseRemarks(int appointmentId, OnResultListener<List<CaseRemarkInfo>> listener) {
        // The fields must be set before doPost, which posts the request.
        CaseRemarkListRequester requester = new CaseRemarkListRequester(listener);
        requester.appointmentId = appointmentId;
        requester.doPost();
    }

    /**
     * 添加病例备注
     */
    public void AddRemark(int appointmentId, int userType, String remark, OnResultListener<Void> listener) {
        // userType and remark go to the server as given, with no check here on either.
        AddRemarkRequester requester = new AddRemarkRequester(listener);
        requester.appointmentId = appointmentId;
        requester.userType = userType;
        requester.remark = remark;
        requester.doPost();
    }

    /**
     * 获取关联病历
     */
    public void getRelateRecords(int appointmentId, OnResultListener<List<RelateRecordInfo>> listener) {
        // This follows the same pattern as the remark list: one post keyed only by the appointment
        // id.
        RelateRecordListRequester requester = new RelateRecordListRequester(listener);
        requester.appointmentId = appointmentId;
        requester.doPost();
    }
}
