/*
 * Sends the current user's id, an account type and a return URL, and maps "data" to an
 * FDDVerifyResult. It has the same result type and parsing as the 301003 request, with a different
 * protocol id and the extra account_type parameter.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDVerifyResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

/**
 * 实名认证结果查询
 */
public class FddVerifyResultRequest extends ApiRequest<FDDVerifyResult> {

    /**
     * Sent as 0 when setAccountType is not called.
     */
    private int accountType;
    private String returnUrl;

    public FddVerifyResultRequest(RequestCallback<FDDVerifyResult> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("user_id", getApp().getUserManager().getUserId());
        map.put("account_type", accountType);
        map.put("return_url", returnUrl);
    }

    @Override
    protected FDDVerifyResult parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException if "data" is absent or not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), FDDVerifyResult.class);
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * Keep this in step with the string form below.
     */
    @Override
    protected int getProtocolId() {
        return 301002;
    }

    @Override
    protected String getProtocolIdString() {
        return "301002";
    }
}
