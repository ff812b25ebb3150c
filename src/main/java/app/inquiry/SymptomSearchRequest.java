/*
 * Searches symptoms by name and maps the reply's data object to one DiseaseInfo.
 */
package app.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseInfo;

import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomSearchRequest extends ApiRequest<DiseaseInfo> {
    private String name;

    /**
     * Takes the callback first and the name second, unlike the inquiry and diagnosis requests.
     */
    public SymptomSearchRequest(RequestCallback<DiseaseInfo> requestCallback, String name) {
        super(requestCallback);
        this.name = name;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("name", name);
    }

    @Override
    protected DiseaseInfo parseResponse(JSONObject responseJson) throws JSONException {
        // optJSONObject gives null instead of throwing when data is missing or is not an object,
        // and that null goes to JsonHelper.toObject.
        return JsonHelper.toObject(responseJson.optJSONObject("data"), DiseaseInfo.class);
    }

    @Override
    public String getApiPath() {
        return "symptom/api/search";
    }
}
