/*
 * Loads the current doctor's inquiry settings. The only parameter is the user id from MsgManager,
 * and the info object of the response data is converted into an InquiryConfigureInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.inquiry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryConfigureInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryConfigureInfoRequester extends BaseInquiryRequester<InquiryConfigureInfo> {


    public GetInquiryConfigureInfoRequester(OnResultCallback<InquiryConfigureInfo> l) {
        super(l);
    }

    @Override
    protected InquiryConfigureInfo onDumpData(JSONObject data) throws JSONException {
        // optJSONObject yields null rather than throwing when info is missing or is not an object,
        // so the result then depends on what JsonHelper.toObject does with null.
        return JsonHelper.toObject(data.optJSONObject("info"), InquiryConfigureInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
    }

    @Override
    public String requestMethod() {
        return "doctor/inquiry/set";
    }
}
