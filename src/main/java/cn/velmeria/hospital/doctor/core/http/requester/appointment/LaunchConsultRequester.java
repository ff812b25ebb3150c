/*
 * Starts a consultation under op type 100136. It sends the patient's description, name and phone,
 * together with the doctor, scheduling and appointment ids held in the public fields. onPutParams
 * copies all twelve fields under snake_case keys. On code 0 or 102, onDumpData maps the "data"
 * object onto a LaunchConsultInfo; a missing or non-object "data" becomes code -1 with null data.
 */
package cn.velmeria.hospital.doctor.core.http.requester.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起会诊（转诊、复诊）
 */
public class LaunchConsultRequester extends HttpRequester<LaunchConsultInfo> {

    /**
     * 患者病情概述
     */
    public String patientDesc;
    /**
     * realName and phoneNum are put into the parameters as null when left unset.
     */
    public String realName;
    public String phoneNum;
    public int source;
    /**
     * 主治医生id
     */
    public int attdocId;
    public int doctorId;
    public int scheduingType;
    public int serviceType;
    /**
     * topAppointId and superiorAppointId stay 0 unless set, and 0 is sent as is; no field of this
     * class is checked before sending.
     */
    public int topAppointId;
    public int superiorAppointId;
    public int scheduingId;
    public int patientUserId;

    public LaunchConsultRequester(OnResultListener<LaunchConsultInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("patient_desc", patientDesc);
        params.put("real_name", realName);
        params.put("phone_num", phoneNum);
        params.put("source", source);
        params.put("attdoc_id", attdocId);
        params.put("doctor_id", doctorId);
        params.put("scheduing_type", scheduingType);
        params.put("service_type", serviceType);
        params.put("top_appoint_id", topAppointId);
        params.put("superior_appoint_id", superiorAppointId);
        params.put("scheduing_id", scheduingId);
        params.put("patient_user_id", patientUserId);
    }

    @Override
    protected LaunchConsultInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), LaunchConsultInfo.class);
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100136;
    }
}
