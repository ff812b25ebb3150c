/*
 * Fetches one inquiry record by its id through the client API base, not the EPWS one. onPutParams
 * reads the id when the parameters are built, so setInquiryId must run before the request is sent.
 * The data object of the reply is mapped to InquiryDetailsInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.InquiryDetailsInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryDetailsGetRequester extends BaseClientApiRequester<InquiryDetailsInfo> {

    private String inquiryId;//询医记录Id

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public InquiryDetailsGetRequester(OnResultCallback<InquiryDetailsInfo> callback) {
        super(callback);
    }

    @Override
    protected InquiryDetailsInfo onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), InquiryDetailsInfo.class);
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        // If setInquiryId was never called, null is put under inquiry_id.
        params.put("inquiry_id", inquiryId);
    }

    @Override
    protected int getOpType() {
        return 100184;
    }

    @Override
    protected String getTaskId() {
        // This repeats the digits of getOpType as a literal, so the two must be changed together.
        return "100184";
    }
}
