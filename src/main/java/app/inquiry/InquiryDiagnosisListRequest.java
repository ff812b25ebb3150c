/*
 * Fetches diagnosis strings for a numeric type and returns the reply's list array as plain
 * strings.
 */
package app.inquiry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryDiagnosisListRequest extends ApiRequest<List<String>> {
    private int type;

    public InquiryDiagnosisListRequest(int type, RequestCallback<List<String>> requestCallback) {
        super(requestCallback);
        this.type = type;
    }

    /**
     * A null array gives an empty list. Each element becomes its text, so ["a", 2, null] becomes
     * "a", "2", "null"; an element that cannot be read is skipped.
     */
    private List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(array.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("type", "" + type);
    }

    @Override
    public List<String> parseResponse(JSONObject responseJson) {
        // Reads "list", not "data"; a missing key gives an empty list and never an exception.
        return toStringList(responseJson.optJSONArray("list"));
    }

    @Override
    public String getApiPath() {
        return "inquiry/diagnosis";
    }
}
