/*
 * Looks up HuimeiDiseaseInfo entries that match a name and returns them as a list mapped from the
 * reply's data array.
 */
package app.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.HuimeiDiseaseInfo;

import java.util.List;
import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HuimeiDiseaseListRequest extends ApiRequest<List<HuimeiDiseaseInfo>> {
    String name;

    public HuimeiDiseaseListRequest(String name, RequestCallback<List<HuimeiDiseaseInfo>> requestCallback) {
        super(requestCallback);
        this.name = name;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("name", name);
        params.put("flag", "1");
    }

    @Override
    public List<HuimeiDiseaseInfo> parseResponse(JSONObject responseJson) throws JSONException {
        // optJSONArray gives null instead of throwing when data is missing or is not an array, and
        // that null is passed on to JsonHelper.toList.
        return JsonHelper.toList(responseJson.optJSONArray("data"), HuimeiDiseaseInfo.class);
    }

    @Override
    public String getApiPath() {
        return "symptom/api/list";
    }
}
