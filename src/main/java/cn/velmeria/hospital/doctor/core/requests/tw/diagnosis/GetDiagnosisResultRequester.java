/*
 * Fetches the diagnosis result for one inquiry by giving BaseInquiryRequester the "inquiry_id"
 * parameter, the "diagnosis/result" path and a parser that maps the response's "data" object to a
 * DiagnosisResult.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.diagnosis;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDiagnosisResultRequester extends BaseInquiryRequester<DiagnosisResult> {

    private String inquiryId;

    public GetDiagnosisResultRequester(String inquiryId, OnResultCallback<DiagnosisResult> onHttpResponseListener) {
        super(onHttpResponseListener);
        this.inquiryId = inquiryId;
    }

    @Override
    public DiagnosisResult onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object, so a reply
        // without a result fails parsing instead of producing a null result.
        JSONObject data = jsonObject.getJSONObject("data");
        return JsonHelper.toObject(data,DiagnosisResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
    }

    @Override
    public String requestMethod() {
        return "diagnosis/result";
    }
}
