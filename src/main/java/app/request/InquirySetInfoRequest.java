/*
 * Saves the doctor's inquiry status and price. Callers assign the public status and price fields
 * on the instance before the parameters are built, because buildParams reads them at that point.
 */
package app.request;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * params: doc_id status price
 */
public class InquirySetInfoRequest extends ApiRequest<Void> {

    /**
     * Stays 0 unless the caller assigns it; price likewise stays 0.0.
     */
    public int status;
    public float price;

    public InquirySetInfoRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
        params.put("status", status);
        params.put("price", price);
    }

    @Override
    public String getUrl() {
        return "/doctor/inquiry/set_inquiry_info";
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The reply body is not read, and the callback receives null as the Void result.
        return null;
    }
}
