/*
 * Fetches usual symptoms for a patient's sex, age and id, and maps the reply's data object to one
 * DiseaseInfo.
 */
package app.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseInfo;

import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UsualSymptomRequest extends ApiRequest<DiseaseInfo> {
    private String sex;
    private String age;
    private String patientId;

    public UsualSymptomRequest(RequestCallback<DiseaseInfo> requestCallback, String sex, String age, String patientId) {
        super(requestCallback);
        this.sex = sex;
        this.age = age;
        this.patientId = patientId;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("sex", sex);
        params.put("age", age);
        // The patient id is sent under the key "id".
        params.put("id", patientId);
    }

    @Override
    protected DiseaseInfo parseResponse(JSONObject responseJson) throws JSONException {
        // When data is missing or is not an object, the method returns null without calling
        // JsonHelper, so callers can receive null.
        JSONObject dataObject = responseJson.optJSONObject("data");
        if (dataObject != null) {
            return JsonHelper.toObject(dataObject, DiseaseInfo.class);
        }
        return null;
    }

    @Override
    public String getApiPath() {
        return "symptom/api/usually";
    }
}
