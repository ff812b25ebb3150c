/*
 * Searches disease information by name. The name is sent as the "name" parameter to
 * "symptom/api/search", and the response's "data" object is mapped to a DiseaseInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDiseaseInfoRequester extends BaseInquiryRequester<DiseaseInfo> {

    private String name;

    public GetDiseaseInfoRequester(OnResultCallback<DiseaseInfo> onHttpResponseListener, String name) {
        super(onHttpResponseListener);
        this.name = name;
    }

    @Override
    protected DiseaseInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // optJSONObject returns null instead of throwing when "data" is missing or is not an
        // object. In that case the outcome depends on how JsonHelper.toObject handles a null
        // source, since nothing is checked here.
        JSONObject data = jsonObject.optJSONObject("data");
        return JsonHelper.toObject(data,DiseaseInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("name", name);
    }

    @Override
    public String requestMethod() {
        return "symptom/api/search";
    }
}
