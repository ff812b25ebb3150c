/*
 * Issues a prescription under request id 100584 through the older BaseRequest type. The patient,
 * record, doctor and department ids, four text fields and a JSON array of medicines are set
 * through setters. buildParams places them into the parameter map, and the answer's "data" value
 * is handed back as a string.
 */
package requests;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：开具处方
 */
public class CreatePrescriptionTextRequest extends BaseRequest<String> {

    private int patientId;
    private int medicalId;
    private String chiefComplaint;
    private String diagnosis;
    private String allergy;
    private String remark;
    private int doctorId;
    private int deptId;
    /**
     * Kept as a JSONArray and sent as that object, not as text; the caller builds its contents.
     */
    private JSONArray medicalList;

    public CreatePrescriptionTextRequest(RequestCallback<String> callback) {
        super(callback);
    }

    /**
     * Ints left unset go as 0, and the strings or the array go as null; no field is checked here.
     */
    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("patient_id", patientId);
        params.put("medical_id", medicalId);
        params.put("chief_complaint", chiefComplaint);
        params.put("diagnosis", diagnosis);
        params.put("allergy", allergy);
        params.put("remark", remark);
        params.put("doctor_id", doctorId);
        params.put("dept_id", deptId);
        params.put("medical_list", medicalList);
    }

    /**
     * optString also turns a non-string "data", such as a number, into its text; for example, 42
     * gives "42".
     */
    @Override
    protected String parseResponse(JSONObject response) throws JSONException {
        // The answer text is the "data" value; a missing "data" gives "".
        return response.optString("data");
    }

    @Override
    protected int getRequestId() {
        return 100584;
    }

    /**
     * The tag is the request id as text, "100584".
     */
    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setMedicalList(JSONArray medicalList) {
        this.medicalList = medicalList;
    }
}
