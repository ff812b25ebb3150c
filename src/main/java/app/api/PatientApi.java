/*
 * Declares reads and updates of patient data as an interface that extends LifecycleApi, each
 * delivering its outcome through a RequestCallback. Every identifier here is a String, including
 * medicalId, which EmrApi and DutyClinicApi take as an int.
 */
package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;

import java.util.List;

public interface PatientApi extends LifecycleApi {

    void getPatientData(String medicalId,
                        RequestCallback<PatientDataInfo> callback);

    /**
     * Has the same signature as updatePatientRecord. fileName is a raw String, not an
     * entity.
     */
    void updatePatientInfo(String medicalId,
                           String fileName,
                           RequestCallback<Void> callback);

    /**
     * Paged by pageIndex and pageSize, with the keyWords filter after them.
     */
    void listPatientData(int pageIndex,
                         int pageSize,
                         String keyWords,
                         RequestCallback<List<PatientDataItem>> callback);

    /**
     * Takes only age and gender, both Strings, and no record key.
     */
    void updatePatientRecord(String age,
                             String gender,
                             RequestCallback<Void> callback);

    /**
     * Delivers HospitalInfo, the same type DepartmentApi lists; hospitalizaId and patientName are
     * adjacent Strings.
     */
    void listHospitalsByName(String hospitalizaId,
                             String patientName,
                             RequestCallback<List<HospitalInfo>> callback);

    void listDischargedSummaries(String medicalId,
                                 RequestCallback<List<DischargedSummaryInfo>> callback);
}
