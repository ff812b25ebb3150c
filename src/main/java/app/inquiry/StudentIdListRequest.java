/*
 * Asks for the diagnosis labels at path diagnosis/label, sending no parameters, and turns the
 * answer's data array into a list of strings in the same order.
 */
package app.inquiry;

import app.api.ApiRequest;
import app.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取初步诊断的标签列表
 */
public class StudentIdListRequest extends ApiRequest<List<String>> {

    public StudentIdListRequest(RequestCallback<List<String>> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void buildParams(Map<String, Object> params) {
    }

    @Override
    protected List<String> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when data is missing or is not an array; an empty
        // array gives an empty list.
        JSONArray array = response.getJSONArray("data");
        List<String> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getString(i));
        }
        return items;
    }

    @Override
    public String getUrl() {
        return "diagnosis/label";
    }
}
