/*
 * Queries the ElectronicSignState of the current user. The only parameter is the user id, taken
 * from the user manager at fill time, and the "data" object is mapped to the result.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.ElectronicSignState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class ElectronicSignStateRequest extends ApiRequest<ElectronicSignState> {

    public ElectronicSignStateRequest(RequestCallback<ElectronicSignState> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("user_id",getApp().getUserManager().getUserId());
    }

    @Override
    protected ElectronicSignState parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or not an object, so this
        // request has no empty-result case.
        return JsonHelper.toObject(response.getJSONObject("data"),ElectronicSignState.class);
    }

    @Override
    protected int getProtocolId() {
        return 301001;
    }

    @Override
    protected String getProtocolIdString() {
        return "301001";
    }
}
