/*
 * Updates the patient details on an existing rounds medical record: twelve separately set fields
 * go out in one call, with the record named by medical_id. The reply carries no data. The eleven
 * patient keys are the same ones WaitingPatientRequest sends; that class uses order_id in place of
 * medical_id. A key renamed in one class will no longer match the other.
 */
package rounds;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改查房病历的患者信息
 * Same endpoint and keys as the old-layer ModifyPatientInfoRequester.
 */
public class SaveRoundsMedicalRequest extends BaseRequest<Void> {

    /**
     * Names the record being changed; if setMedicalId is never called, it stays 0.
     */
    private int medicalId;
    private String patientNameAge;
    private String patientName;
    private int patientNameSex;
    private String patientIllness;
    private String medicalFileList;
    private int attdocId;
    private String phoneNumber;
    private String cardNumber;
    private String diagnosis;
    private int important;
    private String inHospitalNum;

    public SaveRoundsMedicalRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        // Several field names differ from their keys: patientNameAge is sent as age,
        // patientNameSex as gender, phoneNumber as phone_num, cardNumber as card_no and diagnosis
        // as diagnose. Renaming a field does not change what the server sees, but editing these
        // key strings does.
        params.put("age", patientNameAge);
        params.put("patient_name", patientName);
        // The gender travels as an int, while age travels as a String.
        params.put("gender", patientNameSex);
        params.put("patient_illness", patientIllness);
        // medicalFileList is a single String rather than an array, so several files must already
        // be combined into that one value by the caller.
        params.put("medical_file_list", medicalFileList);
        params.put("attdoc_id", attdocId);
        params.put("phone_num", phoneNumber);
        params.put("card_no", cardNumber);
        params.put("diagnose", diagnosis);
        params.put("important", important);
        params.put("in_hospital_num", inHospitalNum);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100515;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientNameAge(String patientNameAge) {
        this.patientNameAge = patientNameAge;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientNameSex(int patientNameSex) {
        this.patientNameSex = patientNameSex;
    }

    public void setPatientIllness(String patientIllness) {
        this.patientIllness = patientIllness;
    }

    public void setMedicalFileList(String medicalFileList) {
        this.medicalFileList = medicalFileList;
    }

    public void setAttdocId(int attdocId) {
        this.attdocId = attdocId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setInHospitalNum(String inHospitalNum) {
        this.inHospitalNum = inHospitalNum;
    }
}
