/*
 * Loads the doctor's inquiry service settings: only the doctor id from getDoctorId is sent, and
 * the reply's "info" object is mapped to InquiryConfigInfo. There is no setter, so the caller
 * starts it through the base class.
 */
package app.inquiry2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.config.InquiryConfigInfo;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *询问服务设置
 */

public class InquiryConfigRequest extends ApiRequest<InquiryConfigInfo> {


    public InquiryConfigRequest(RequestCallback<InquiryConfigInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doc_id",getDoctorId());
    }

    @Override
    protected InquiryConfigInfo parseData(JSONObject response) throws JSONException {
        // The settings sit under "info", not "data"; a reply without that key throws JSONException
        // here.
        return JsonHelper.toObject(response.getJSONObject("info"), InquiryConfigInfo.class);
    }

    @Override
    public String getPath() {
        return "inquiry/conf/info";
    }
}
