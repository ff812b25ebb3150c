/*
 * Sends a new patient's details under one item_id (message 101006) and parses the response's
 * "data" object into a DRCreateResultInfo. The caller sets itemId and a filled DRCreatePatientInfo
 * before the parameters are built. fillParams copies each patient getter into its own snake_case
 * key.
 */
package app.request3;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreatePatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreateResultInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class CreatePatientRequest extends BaseRequest<DRCreateResultInfo> {

    private int itemId;
    private DRCreatePatientInfo patientInfo;

    public CreatePatientRequest(RequestCallback<DRCreateResultInfo> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        // patientInfo has no default, so if setPatientInfo was not called, this first getter
        // throws NullPointerException.
        params.put("patient_name", patientInfo.getPatientName());
        params.put("phone_num", patientInfo.getPhoneNum());
        params.put("gender", patientInfo.getGender());
        params.put("age", patientInfo.getAge());
        params.put("card_no", patientInfo.getCardNo());
        params.put("contacts_name", patientInfo.getContactsName());
        params.put("contacts_phone", patientInfo.getContactsPhone());
        params.put("patient_illness", patientInfo.getPatientIllness());
        params.put("field", patientInfo.getField());
    }

    @Override
    protected DRCreateResultInfo parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is absent or not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), DRCreateResultInfo.class);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPatientInfo(DRCreatePatientInfo patientInfo) {
        this.patientInfo = patientInfo;
    }

    @Override
    protected int getMsgType() {
        // Paired with the string "101006"; change both together.
        return 101006;
    }

    @Override
    protected String getMsgCode() {
        return "101006";
    }
}
