/*
 * Fetches the list of preliminary diagnosis labels through the method path "diagnosis/label" of
 * the inquiry requester. It sends no params and hands the strings of the answer's "data" array to
 * the callback.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.diagnosis;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取初步诊断标签列表
 */
public class GetDiagnosisLabelRequester extends BaseInquiryRequester<List<String>> {

    public GetDiagnosisLabelRequester(OnResultCallback<List<String>> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected List<String> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException. An empty array
        // gives an empty list.
        JSONArray array = response.getJSONArray("data");
        List<String> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getString(i));
        }
        return items;
    }

    @Override
    public String requestMethod() {
        return "diagnosis/label";
    }
}
