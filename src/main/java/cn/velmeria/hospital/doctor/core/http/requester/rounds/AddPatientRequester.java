/*
 * Adds one patient to a rounds order under op type 100516 and yields no value, since onDumpData
 * returns null. Eleven fields are copied into the parameters as they stand, including the array of
 * picture names. The patient fields match those of the modify request, which sends a medical id in
 * place of the order id and the picture list.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向查房订单添加患者
 */
public class AddPatientRequester extends HttpRequester<Void> {

    public int orderId;
    /**
     * Names of the uploaded record pictures.
     */
    public JSONArray medicalFileList;
    /**
     * Age is sent as text, not as a number, so whatever the caller stores goes out unchanged.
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

    public AddPatientRequester(OnResultListener<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        // An unset array or String is put as null under its key; unset ints go out as 0.
        params.put("medical_file_list", medicalFileList);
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
        return 100516;
    }
}
