/*
 * Implements PatientApi without any data: each of the six request methods hands its callback an
 * error with a null status synchronously before returning. Nothing is stored, so an update
 * followed by a read still errors.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LoadingStates;
import app.api.PatientApi;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;

import java.util.List;

public class PatientLocalDataSource implements PatientApi {

    @Override
    public void getPatientData(String medicalId, RequestCallback<PatientDataInfo> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * The file name is not applied, so getPatientData for the same medicalId gives the error
     * afterwards too.
     */
    @Override
    public void updatePatientInfo(String medicalId, String fileName, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * keyWords may be null or empty and the paging values are unchecked; every combination ends in
     * the same error.
     */
    @Override
    public void listPatientData(int pageIndex, int pageSize, String keyWords, RequestCallback<List<PatientDataItem>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void updatePatientRecord(String age, String gender, RequestCallback<Void> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listDischargedSummaries(String medicalId, RequestCallback<List<DischargedSummaryInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    @Override
    public void listHospitalsByName(String hospitalizaId, String patientName, RequestCallback<List<HospitalInfo>> requestCallback) {
        requestCallback.onError(null);
    }

    /**
     * Comes from LoadingStates on each call with this instance; no field caches it.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
