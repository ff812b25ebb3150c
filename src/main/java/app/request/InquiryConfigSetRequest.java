/*
 * Loads the current doctor's inquiry configuration. The doctor id comes from MsgManager's user id,
 * and the info object in the reply is mapped onto InquiryConfigureInfo.
 */
package app.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryConfigureInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * params:
 * doc_id
 */
public class InquiryConfigSetRequest extends ApiRequest<InquiryConfigureInfo> {

    public InquiryConfigSetRequest(RequestCallback<InquiryConfigureInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    protected InquiryConfigureInfo parseResponse(JSONObject response) throws JSONException {
        // optJSONObject returns null rather than throwing when info is missing or is not an
        // object, so parsing does not fail here; that null is handed to JsonHelper.toObject.
        JSONObject info = response.optJSONObject("info");
        return JsonHelper.toObject(info, InquiryConfigureInfo.class);
    }

    @Override
    public String getUrl() {
        return "doctor/inquiry/set";
    }
}
