/*
 * Fetches the diagnosis result for one inquiry id and maps the reply's data object to a
 * DiagnosisResult.
 */
package app.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DiagnosisResult;

import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisResultRequest extends ApiRequest<DiagnosisResult> {
    private String inquiryId;

    public DiagnosisResultRequest(String inquiryId, RequestCallback<DiagnosisResult> callback) {
        super(callback);
        this.inquiryId = inquiryId;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
    }

    @Override
    public DiagnosisResult parseResponse(JSONObject responseJson) throws JSONException {
        // getJSONObject throws JSONException when data is missing, is the JSON null, or is not an
        // object, so no mapping is tried in those cases.
        return JsonHelper.toObject(responseJson.getJSONObject("data"), DiagnosisResult.class);
    }

    @Override
    public String getApiPath() {
        return "diagnosis/result";
    }
}
