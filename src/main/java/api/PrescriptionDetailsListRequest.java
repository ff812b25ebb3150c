/*
 * Lists PrescriptionDetails for an inquiry id. The one parameter, inquiry_id, comes from the
 * setter, and the "data" array is converted item by item.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDetails;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

/**
 *  处方详情列表查询
 */
public class PrescriptionDetailsListRequest extends ApiRequest<List<PrescriptionDetails>> {

    /**
     * Null on the wire if setInquiryId was never called.
     */
    private String inquiryId;

    public PrescriptionDetailsListRequest(RequestCallback<List<PrescriptionDetails>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("inquiry_id",inquiryId);
    }

    @Override
    protected List<PrescriptionDetails> parseResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when "data" is absent or not an array, so an empty
        // result has to arrive as an empty array.
        return JsonHelper.toList(response.getJSONArray("data"),PrescriptionDetails.class);
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    /**
     * The same number appears in the string id below; change both.
     */
    @Override
    protected int getProtocolId() {
        return 301045;
    }

    @Override
    protected String getProtocolIdString() {
        return "301045";
    }
}
