/*
 * Submits a referral suggestion for an inquiry, either to a named doctor or to a department
 * depending on which constructor is used. The msg_id from the reply is returned as a string.
 */
package app.request;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralAdviseRequest extends ApiRequest<String> {

    private String inquiryId;
    private String refDesc;
    private int refDeptId = 0;
    /**
     * The department constructor never sets this, so it stays 0; in the same way, the doctor
     * constructor leaves refDeptId at 0.
     */
    private int refDocUserId;

    public ReferralAdviseRequest(int refDocUserId, String inquiryId, String refDesc, RequestCallback<String> callback) {
        super(callback);
        this.refDocUserId = refDocUserId;
        this.inquiryId = inquiryId;
        this.refDesc = refDesc;

    }

    public ReferralAdviseRequest(String inquiryId, String refDesc, int refDeptId, RequestCallback<String> callback) {
        super(callback);

        this.inquiryId = inquiryId;
        this.refDesc = refDesc;
        this.refDeptId = refDeptId;

    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // All four keys are sent on every call, including whichever id is 0 for the constructor
        // that was used.
        params.put("inquiry_id", "" + inquiryId);
        params.put("ref_doc_user_id", "" + refDocUserId);
        params.put("ref_desc", "" + refDesc);
        params.put("ref_dept_id", refDeptId);
    }

    @Override
    public String parseResponse(JSONObject response) throws JSONException {
        // optString yields an empty string if msg_id is missing.
        return response.optString("msg_id");
    }

    @Override
    public String getUrl() {
        return "referral/advise";
    }
}
