package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

/**
 * Patient and record ids in this interface are Strings, while DcDutyDataSource mostly uses int
 * patient ids. Values passed between the two must be converted. deleteDischargedSummary and
 * verifyPatientByMedicalId report only success or failure through a Void callback.
 */
public interface PatientDataSource extends BaseDataSource {

    /**
     * 通过医院名称模糊搜索医院列表
     *
     * @param cityName
     * @param hospitalName
     * @param callback
     */
    void getPatientHospitalByName(String cityName, String hospitalName, OnResultCallback<List<HospitalInfo>> callback);

    /**
     * 获取患者详情
     *
     * @param id
     * @param callback
     */
    void getPatientDataById(String id, OnResultCallback<PatientDataInfo> callback);

    /**
     * 获取患者出院小结列表
     *
     * @param id
     * @param callback
     */
    void getPatientSummaryDataById(String id, OnResultCallback<List<DischargedSummaryInfo>> callback);


    /**
     * 获取患者详情列表
     *
     * @param pageIndex
     * @param pageSize
     * @param userType
     * @param callback
     */
    void getPatientDataList(int pageIndex, int pageSize, String userType, OnResultCallback<List<PatientDataItem>> callback);


    /**
     * 删除出院小结
     *
     * @param patientId
     * @param id
     * @param callbacks
     */
    void deleteDischargedSummary(String patientId, String id, OnResultCallback<Void> callbacks);


    /**
     * 通过就诊ID校验患者
     *
     * @param medicalId
     * @param userType
     * @param callbacks
     */
    void verifyPatientByMedicalId(String medicalId, String userType, OnResultCallback<Void> callbacks);
}
