/*
 * Submits a diagnosis for an inquiry, along with doctor, user and disease description, and returns
 * the reply's message text.
 */
package app.inquiry;

import java.util.Map;

import app.http.RequestCallback;

import app.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SubDiagnosisRequest extends ApiRequest<String> {
    private String inquiryId;
    private String diagnosis;
    private String docId;
    private String userId;
    private String diseaseDesc;
    private boolean pushClient;

    /**
     * Stores each value as given; no field is checked for null here.
     */
    public SubDiagnosisRequest(String inquiryId, String diagnosis, String docId, String userId, String diseaseDesc, boolean pushClient, RequestCallback<String> callback) {
        super(callback);
        this.inquiryId = inquiryId;
        this.diagnosis = diagnosis;
        this.docId = docId;
        this.userId = userId;
        this.diseaseDesc = diseaseDesc;
        this.pushClient = pushClient;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("diagnosis", diagnosis);
        params.put("doc_id", docId);
        params.put("user_id", userId);
        params.put("disease_desc", diseaseDesc);
        // The flag is sent as text: true sends "1" and false sends "0".
        params.put("push_client", pushClient ? "1" : "0");
    }

    @Override
    public String parseResponse(JSONObject responseJson) throws JSONException {
        // getString throws JSONException when the reply has no message key.
        return responseJson.getString("message");
    }

    @Override
    public String getApiPath() {
        return "sub/diagnosis";
    }
}
