/*
 * Requests a list of HuimeiDiseaseInfo entries for a disease name from "symptom/api/list". It
 * sends the name with a fixed flag and maps the response's "data" array to a list.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.HuimeiDiseaseInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHuimeiInfoListRequester extends BaseInquiryRequester<List<HuimeiDiseaseInfo>> {

    /**
     * Package-private, unlike the private fields of the sibling requesters, so classes in this
     * package can change it. onPutParams sends whatever value it holds when parameters are built.
     */
    String diseaseName;
    public GetHuimeiInfoListRequester(String diseaseName,OnResultCallback<List<HuimeiDiseaseInfo>> onHttpResponseListener) {
        super(onHttpResponseListener);
        this.diseaseName = diseaseName;
    }

    @Override
    public List<HuimeiDiseaseInfo> onDumpData(JSONObject jsonObject) throws JSONException {

        // optJSONArray yields null rather than throwing when "data" is missing or is not an array.
        JSONArray data = jsonObject.optJSONArray("data");
       return JsonHelper.toList(data,HuimeiDiseaseInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("name",diseaseName);
        // The flag is always sent as the string "1", and no constructor argument changes it.
        params.put("flag","1");
    }

    @Override
    public String requestMethod() {
        return "symptom/api/list";
    }
}
