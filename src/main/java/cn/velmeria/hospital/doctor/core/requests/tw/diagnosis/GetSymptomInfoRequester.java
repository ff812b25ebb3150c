/*
 * Looks up common symptom information for a patient profile. Sex, age and an id are sent as string
 * parameters to "symptom/api/usually", and the response's "data" object becomes a DiseaseInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSymptomInfoRequester extends BaseInquiryRequester<DiseaseInfo> {

    /**
     * Sex and age are kept as strings and passed through without conversion, so the caller decides
     * their format.
     */
    private String sex;
    private String age;
    private String id;

    public GetSymptomInfoRequester(OnResultCallback<DiseaseInfo> onHttpResponseListener, String sex, String age, String id) {
        super(onHttpResponseListener);
        this.sex = sex;
        this.age = age;
        this.id = id;
    }

    @Override
    protected DiseaseInfo onDumpData(JSONObject jsonObject) throws JSONException {
        JSONObject data = jsonObject.optJSONObject("data");
        // A missing or non-object "data" makes optJSONObject return null. This guard then returns
        // null as the parsed result and skips JsonHelper altogether.
        if (data != null) {
            return JsonHelper.toObject(data,DiseaseInfo.class);
        }
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("sex",sex);
        params.put("age",age);
        params.put("id",id);
    }

    @Override
    public String requestMethod() {
        return "symptom/api/usually";
    }
}
