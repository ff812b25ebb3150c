/*
 * Wraps the remote calls for the DR screens. Each public method builds a fresh request object
 * around the callback, copies its arguments onto it through setters and calls execute. Results
 * come back only through the callback: lists, single info objects, an Integer, or Void for writes.
 * The methods themselves return nothing. The class holds no fields, so calls share no state and
 * may be made in any order. The two LifecycleApi getters return fixed cancelled and idle states,
 * whatever requests were issued.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.LifecycleApi;
import app.api.LoadingStates;

import cn.velmeria.hospital.doctor.core.entity.dualref.DRAttendingDiseaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreatePatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreateResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DROrderListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRSupplementResultInfo;

import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import org.json.JSONObject;

import app.request3.AttendingDiseaseListRequest;
import app.request3.ConfigListRequest;
import app.request3.CreatePatientRequest;
import app.request3.DoctorInfoRequest;
import app.request3.DoctorListRequest;
import app.request3.MedicalFieldRequest;
import app.request3.OrderListRequest;
import app.request3.OrderRecordRequest;
import app.request3.PatientBaseInfoRequest;
import app.request3.PatientListRequest;
import app.request3.RecordDetailRequest;
import app.request3.RecordDetailUpdateRequest;
import app.request3.RecordInfoRequest;
import app.request3.RecordListRequest;
import app.request3.RecordUpdateRequest;
import app.request3.SupplementRequest;

public class DRRemoteDataSource implements LifecycleApi {

    /**
     * Sends a feedback record for one order. gotoDt and materialList are passed on as ready-made
     * strings, so any date or list format must be prepared by the caller. The Void callback means
     * success carries no payload.
     */
    public void submitFeedback(int type, int orderId, String recordRemark, String gotoDt, String materialList,
                               RequestCallback<Void> callback) {
        OrderRecordRequest request = new OrderRecordRequest(callback);
        request.setType(type);
        request.setOrderId(orderId);
        request.setRecordRemark(recordRemark);
        request.setGotoDt(gotoDt);
        request.setMaterialList(materialList);
        request.execute();
    }

    /**
     * Creates a patient under itemId from a filled DRCreatePatientInfo. The outcome arrives as a
     * DRCreateResultInfo in the callback.
     */
    public void createPatient(int itemId, DRCreatePatientInfo info, RequestCallback<DRCreateResultInfo> callback) {
        CreatePatientRequest request = new CreatePatientRequest(callback);
        request.setItemId(itemId);
        request.setPatientInfo(info);
        request.execute();
    }

    /**
     * Takes no status argument: only recordId and detailId are set on the request.
     */
    public void updateRecordStatus(int recordId, int detailId, RequestCallback<Void> callback) {
        RecordDetailRequest request = new RecordDetailRequest(callback);
        request.setRecordId(recordId);
        request.setDetailId(detailId);
        request.execute();
    }

    public void getAttendingDiseases(int itemId, RequestCallback<List<DRAttendingDiseaseInfo>> callback) {
        AttendingDiseaseListRequest request = new AttendingDiseaseListRequest(callback);
        request.setItemId(itemId);
        request.execute();
    }

    public void getConfigList(int itemId, int type, RequestCallback<List<DRConfigInfo>> callback) {
        ConfigListRequest request = new ConfigListRequest(callback);
        request.setType(type);
        request.setItemId(itemId);
        request.execute();
    }

    public void getDoctorBaseInfo(int doctorId, RequestCallback<DRDoctorBaseInfo> callback) {
        DoctorInfoRequest request = new DoctorInfoRequest(callback);
        request.setDoctorId(doctorId);
        request.execute();
    }

    public void getDoctorList(int itemId, RequestCallback<List<DRDoctorListInfo>> callback) {
        DoctorListRequest request = new DoctorListRequest(callback);
        request.setItemId(itemId);
        request.execute();
    }

    /**
     * The type argument goes to setState, so the list is filtered by that state value. pageIndex
     * and pageSize are passed through unchanged, so whether paging starts at 0 or 1 is up to the
     * caller.
     */
    public void getOrderList(int itemId, int type, int pageIndex, int pageSize, RequestCallback<List<DROrderListInfo>> callback) {
        OrderListRequest request = new OrderListRequest(callback);
        request.setItemId(itemId);
        request.setState(type);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.execute();
    }

    public void getPatientBaseInfo(int medicalId, RequestCallback<DRPatientBaseInfo> callback) {
        PatientBaseInfoRequest request = new PatientBaseInfoRequest(callback);
        request.setMedicalId(medicalId);
        request.execute();
    }

    /**
     * patientName is sent as the search keyword, with no blank check. Paging works as in
     * getOrderList.
     */
    public void getPatientList(int itemId, String patientName, int pageIndex, int pageSize, RequestCallback<List<DRPatientInfo>> callback) {
        PatientListRequest request = new PatientListRequest(callback);
        request.setItemId(itemId);
        request.setKeyword(patientName);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.execute();
    }

    /**
     * getRecordList and getRecordInfoList take the same medicalId and recordId pair but use
     * different request classes. One delivers a single DRRecordListInfo and the other a list of
     * DRRecordInfo.
     */
    public void getRecordList(int medicalId, int recordId, RequestCallback<DRRecordListInfo> callback) {
        RecordInfoRequest request = new RecordInfoRequest(callback);
        request.setMedicalId(medicalId);
        request.setRecordId(recordId);
        request.execute();
    }

    public void getRecordInfoList(int medicalId, int recordId, RequestCallback<List<DRRecordInfo>> callback) {
        RecordListRequest request = new RecordListRequest(callback);
        request.setMedicalId(medicalId);
        request.setRecordId(recordId);
        request.execute();
    }

    public void saveRecord(int orderId, int medicalId, int receiveUid, int recordLevel, String recordRemark, RequestCallback<Void> callback) {
        RecordUpdateRequest request = new RecordUpdateRequest(callback);
        request.setOrderId(orderId);
        request.setMedicalId(medicalId);
        request.setReceiveUid(receiveUid);
        request.setRecordLevel(recordLevel);
        request.setRecordRemark(recordRemark);
        request.execute();
    }

    /**
     * Sends a whole JSONObject of field values for one medical id. Unlike the other writes here,
     * the callback is typed Integer, so the request yields a number on success.
     */
    public void uploadData(int medicalId, JSONObject field, RequestCallback<Integer> callback) {
        MedicalFieldRequest request = new MedicalFieldRequest(callback);
        request.setMedicalId(medicalId);
        request.setField(field);
        request.execute();
    }

    /**
     * Every argument is set on one request. materialList and materialDel travel as two separate
     * strings in the same call.
     */
    public void submitConsultResult(int recordId, int detailId, int subType, String customName, String content, String materialList, String materialDel, RequestCallback<Void> callback) {
        RecordDetailUpdateRequest request = new RecordDetailUpdateRequest(callback);
        request.setRecordId(recordId);
        request.setDetailId(detailId);
        request.setSubType(subType);
        request.setCustomName(customName);
        request.setContent(content);
        request.setMaterialList(materialList);
        request.setMaterialDel(materialDel);
        request.execute();
    }

    /**
     * Sends the same kind of values as submitConsultResult, plus itemId and medicalId. It leaves
     * out detailId and materialDel and replies with a DRSupplementResultInfo.
     */
    public void getSupplementResult(int itemId, int medicalId, int recordId, int subType, String customName, String content, String materialList, RequestCallback<DRSupplementResultInfo> callback) {
        SupplementRequest request = new SupplementRequest(callback);
        request.setItemId(itemId);
        request.setMedicalId(medicalId);
        request.setRecordId(recordId);
        request.setSubType(subType);
        request.setCustomName(customName);
        request.setContent(content);
        request.setMaterialList(materialList);
        request.execute();
    }

    /**
     * Always reports the cancelled loading state built for this instance. No request made here
     * changes it.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Always reports the idle state, since the class keeps no data of its own.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

}
