/*
 * Loads the details of one prescription, keyed by the rp id and open id set by the caller, and
 * maps the reply's data object onto PreCheckDetails.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreCheckDetails;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDetailsRequest extends ApiRequest<PreCheckDetails> {
    private String rpId;
    private String openId;
    public CheckDetailsRequest(RequestCallback<PreCheckDetails> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Both keys are sent even when their setters were never called, in which case their values
        // are null; nothing here requires either to be set.
        params.put("rp_id",rpId);
        params.put("open_id",openId);
    }

    @Override
    protected PreCheckDetails parseResult(JSONObject jsonRoot) throws JSONException {
        return JsonHelper.toObject(jsonRoot.getJSONObject("data"),PreCheckDetails.class);
    }

    @Override
    protected int getCmd() {
        return 301028;
    }

    @Override
    protected String getApiName() {
        return "301028";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }
}
