/*
 * Requests one PrescriptionDoctor for an open_id and item_id pair. Both ids are held in fields set
 * by the setters, and onPutParams copies them into the parameter map. Both setters must therefore
 * run before the map is filled; an id that was never set is sent as null.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionDoctorGetRequester extends BaseEpwsApiRequester<PrescriptionDoctor> {

    private String itemId;
    private String openId;

    public PrescriptionDoctorGetRequester(OnResultCallback<PrescriptionDoctor> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected PrescriptionDoctor onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, so this
        // method never returns null for an empty reply.
        return JsonHelper.toObject(data.getJSONObject("data"), PrescriptionDoctor.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("item_id", itemId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301036;
    }

    @Override
    protected String getTaskId() {
        return "301036";
    }
}
