/*
 * Fetches PreInquiryPatientInfo for an inquiry id. fillParams sends only inquiry_id, and
 * parseResponse maps the "data" object.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class PreInquiryPatientInfoRequest extends ApiRequest<PreInquiryPatientInfo> {
    /**
     * Sent as null if setInquiryId was not called.
     */
    private String inquiryId;

    public PreInquiryPatientInfoRequest(RequestCallback callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("inquiry_id", inquiryId);
    }

    @Override
    protected PreInquiryPatientInfo parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), PreInquiryPatientInfo.class);
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    /**
     * Keep this matched with the string id below.
     */
    @Override
    protected int getProtocolId() {
        return 301041;
    }

    @Override
    protected String getProtocolIdString() {
        return "301041";
    }
}
