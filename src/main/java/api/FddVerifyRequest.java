/*
 * Sends the current user's id with a return URL and maps the "data" object in the reply to an
 * FDDVerifyResult.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDVerifyResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class FddVerifyRequest extends ApiRequest<FDDVerifyResult> {

    /**
     * Sent as return_url, or as null if setReturnUrl was not called.
     */
    private String returnUrl;

    public FddVerifyRequest(RequestCallback<FDDVerifyResult> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("user_id", getApp().getUserManager().getUserId());
        map.put("return_url", returnUrl);
    }

    @Override
    protected FDDVerifyResult parseResponse(JSONObject response) throws JSONException {
        // A missing or non-object "data" makes getJSONObject throw JSONException instead of
        // producing a null result.
        return JsonHelper.toObject(response.getJSONObject("data"), FDDVerifyResult.class);
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * Same number as the string id below; change both together.
     */
    @Override
    protected int getProtocolId() {
        return 301003;
    }

    @Override
    protected String getProtocolIdString() {
        return "301003";
    }
}
