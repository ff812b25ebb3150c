/*
 * Implements PatientApi with one requester per call. Its arguments, mostly string ids, names and
 * paging values, are set on the requester and it runs, with results delivered only through the
 * callback. All calls use executeCached except updatePatientRecord, which uses execute. There is
 * no shared state, and the state getters return fixed cancelled and idle states.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.LoadingStates;
import app.api.PatientApi;

import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;

import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

import app.request.doctor.AppointmentUpdateRequester;
import app.request.doctor.DischargedSummaryRequester;
import app.request.doctor.HospitalSearchRequester;
import app.request.doctor.MedicalFileRequester;
import app.request.doctor.PatientDataRequester;
import app.request.doctor.PatientDataSearchRequester;

public class PatientRemoteDataSource implements PatientApi {

    /**
     * keyWords is passed through without a blank check, and the caller chooses the paging base.
     */
    @Override
    public void listPatientData(int pageIndex, int pageSize, String keyWords,
                                RequestCallback<List<PatientDataItem>> callback) {
        PatientDataSearchRequester requester = new PatientDataSearchRequester(callback);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.setKeyWords(keyWords);
        requester.executeCached();
    }

    /**
     * hospitalizaId and patientName are sent together on one hospital search request.
     */
    @Override
    public void listHospitalsByName(String hospitalizaId, String patientName,
                                    RequestCallback<List<HospitalInfo>> callback) {
        HospitalSearchRequester requester =new HospitalSearchRequester(callback);
        requester.setPatientName(patientName);
        requester.setHospitalizaId(hospitalizaId);
        requester.executeCached();
    }

    /**
     * medicalId is a String here, unlike the int ids used by the EMR and DR sources.
     */
    @Override
    public void listDischargedSummaries(String medicalId, RequestCallback<List<DischargedSummaryInfo>> callback) {
        DischargedSummaryRequester requester = new DischargedSummaryRequester(callback);
        requester.setMedicalId(medicalId);
        requester.executeCached();
    }

    @Override
    public void getPatientData(String medicalId, RequestCallback<PatientDataInfo> callback) {
        PatientDataRequester requester = new PatientDataRequester(callback);
        requester.setMedicalId(medicalId);
        requester.executeCached();
    }

    /**
     * Sends a file name for the given medical id. This write goes through executeCached, like the
     * reads in this class.
     */
    @Override
    public void updatePatientInfo(String medicalId, String fileName, RequestCallback<Void> callback) {
        MedicalFileRequester requester = new MedicalFileRequester(callback);
        requester.setMedicalId(medicalId);
        requester.setFileName(fileName);
        requester.executeCached();
    }

    @Override
    public void updatePatientRecord(String age, String gender, RequestCallback<Void> callback) {
        AppointmentUpdateRequester requester = new AppointmentUpdateRequester(callback);
        requester.setAppointmentId(age);
        requester.setPatientName(gender);
        requester.execute();
    }

    /**
     * Always the cancelled state, built for this instance.
     */
    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    /**
     * Always the idle state, as the class holds no data.
     */
    @Override
    public ResponseStatus getDataState() {
        return LoadingStates.loadingStateIdle(this);
    }

}
