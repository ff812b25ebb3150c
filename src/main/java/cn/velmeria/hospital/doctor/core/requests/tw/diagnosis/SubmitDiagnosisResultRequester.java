/*
 * Submits a doctor's diagnosis for an inquiry to "sub/diagnosis". It sends the inquiry, doctor and
 * user ids, the diagnosis text, a disease description and a push flag, and returns the server's
 * "message" string as the result.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.diagnosis;

import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDiagnosisResultRequester extends BaseInquiryRequester<String> {

    private String inquiryId;
    private String diagnosis;
    private String docId;
    private String userId;
    private String diseaseDesc;
    /**
     * Set from the isPushClient constructor argument and read only in onPutParams.
     */
    private boolean isPush;

    public SubmitDiagnosisResultRequester(String inquiryId, String diagnosis, String docId, String userId,
                                          String diseaseDesc, boolean isPushClient, OnResultCallback<String> onHttpResponseListener) {
        super(onHttpResponseListener);
        this.inquiryId = inquiryId;
        this.diagnosis = diagnosis;
        this.docId = docId;
        this.userId = userId;
        this.diseaseDesc = diseaseDesc;
        this.isPush = isPushClient;
    }

    @Override
    public String onDumpData(JSONObject jsonObject) throws JSONException {
        // The response's "message" is the whole result. getString throws JSONException when it is
        // missing, so such a reply makes parsing fail.
        return jsonObject.getString("message");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("diagnosis", diagnosis);
        params.put("doc_id", docId);
        params.put("user_id", userId);
        params.put("disease_desc", diseaseDesc);
        // The boolean is encoded as text, with true sent as "1" and false as "0", matching the
        // string form of the other parameters.
        params.put("push_client", isPush ? "1" : "0");
    }

    @Override
    public String requestMethod() {
        return "sub/diagnosis";
    }
}
