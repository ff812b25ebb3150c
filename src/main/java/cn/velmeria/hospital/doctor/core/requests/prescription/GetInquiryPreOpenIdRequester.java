/*
 * Fetches patient info for an inquiry under op type 301041. The caller sets inquiry_id, and the
 * reply's data object is mapped to PreInquiryPatientInfo.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 */
public class GetInquiryPreOpenIdRequester extends BaseEpwsApiRequester<PreInquiryPatientInfo> {

    private String inquiryId;

    public GetInquiryPreOpenIdRequester(OnResultCallback callback) {
        super(callback);
    }

    @Override
    protected PreInquiryPatientInfo onDumpData(JSONObject data) throws JSONException {
        // If data is not an object, getJSONObject throws JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), PreInquiryPatientInfo.class);

    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // inquiryId is sent as null if the setter was not called first.
        params.put("inquiry_id", inquiryId);
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    @Override
    protected int getOpType() {
        return 301041;
    }

    @Override
    protected String getTaskId() {
        // Yields "301041".
        return String.valueOf(getOpType());
    }
}
