/*
 * Changes the patient details of one rounds medical record under op type 100515 and yields no
 * value, as onDumpData returns null. All ten fields go into the parameters as they stand, so each
 * call sends every field, even one the caller left unset.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改查房病历的患者信息
 */
public class ModifyPatientInfoRequester extends HttpRequester<Void> {

    /**
     * Names the record to change; unset, it sends 0.
     */
    public int medicalId;
    /**
     * Sent as text; an unset String goes out as null, while unset ints such as gender and
     * important go out as 0.
     */
    public String age;
    public String patientName;
    public int gender;
    public String patientIllness;
    /**
     * 主治医生id
     */
    public int attdocId;
    public String phoneNum;
    public String cardNo;
    public String diagnose;
    /**
     * 1 when the patient is highlighted.
     */
    public int important;

    public ModifyPatientInfoRequester(OnResultListener<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("age", age);
        params.put("patient_name", patientName);
        params.put("gender", gender);
        params.put("patient_illness", patientIllness);
        params.put("attdoc_id", attdocId);
        params.put("phone_num", phoneNum);
        params.put("card_no", cardNo);
        params.put("diagnose", diagnose);
        params.put("important", important);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100515;
    }
}
