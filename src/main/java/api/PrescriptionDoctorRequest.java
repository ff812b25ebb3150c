/*
 * Looks up the prescribing doctor for an item id and open id, mapping the reply's data object onto
 * PrescriptionDoctor.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDoctor;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionDoctorRequest extends ApiRequest<PrescriptionDoctor> {
    private String openId;
    private String itemId;
    public PrescriptionDoctorRequest(RequestCallback<PrescriptionDoctor> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Both values come only from the setters; any that were not set go out as null.
        params.put("open_id",openId);
        params.put("item_id",itemId);
    }

    @Override
    protected PrescriptionDoctor parseResult(JSONObject jsonRoot) throws JSONException {
        // A reply whose data is missing or not an object raises JSONException here rather than
        // giving a null doctor.
        return JsonHelper.toObject(jsonRoot.getJSONObject("data"),PrescriptionDoctor.class);
    }

    @Override
    protected int getCmd() {
        return 301036;
    }

    @Override
    protected String getApiName() {
        return "301036";
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
