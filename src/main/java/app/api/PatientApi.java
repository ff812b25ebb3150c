package app.api;

import app.http.RequestCallback;
import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;

import java.util.List;

/**
 * Results reach the caller only through the callback.
 */
public interface PatientApi extends LifecycleApi {

    /**
     * wId is a String here but an int in listPatientData.
     */
    void getPatientData(String wId,
                        RequestCallback<PatientDataInfo> callback);

    /**
     * Has the same signature as updatePatientRecord. patientUpdateInfo is a raw String, not an
     * entity.
     */
    void updatePatientInfo(String patientId,
                           String patientUpdateInfo,
                           RequestCallback<Void> callback);

    void listPatientData(int wId,
                         int type,
                         String tbClause,
                         RequestCallback<List<PatientDataItem>> callback);

    void updatePatientRecord(String patientId,
                             String patientUpdateInfo,
                             RequestCallback<Void> callback);

    void listHospitalsByName(String keyword,
                             String type,
                             RequestCallback<List<HospitalInfo>> callback);

    void listDischargedSummaries(String wId,
                                 RequestCallback<List<DischargedSummaryInfo>> callback);
}
