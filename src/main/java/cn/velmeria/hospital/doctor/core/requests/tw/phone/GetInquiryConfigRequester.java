/*
 * Fetches the current doctor's inquiry configuration from "inquiry/conf/info". Nothing in this
 * class starts the request. onPutParams supplies only doc_id from getUid(), and onDumpData maps
 * the nested "info" object into an InquiryConfigInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.tw.phone;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.config.InquiryConfigInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问诊配置
 */

public class GetInquiryConfigRequester extends BaseInquiryRequester<InquiryConfigInfo> {

    public GetInquiryConfigRequester(OnResultCallback<InquiryConfigInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected InquiryConfigInfo onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when "info" is missing or is not an object, so such a
        // response fails parsing instead of yielding an empty config.
        return JsonHelper.toObject(data.getJSONObject("info"), InquiryConfigInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doc_id", getUid());
    }

    @Override
    public String requestMethod() {
        return "inquiry/conf/info";
    }
}
