/*
 * Saves the doctor's phone-inquiry settings. setPiInfo stores an on/off flag, a price and a pi
 * status, then starts the request. buildParams sends these values with the doctor id.
 */
package app.inquiry2;

import java.util.Map;

import app.api.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置询问信息
 */

public class SetPiInfoRequest extends ApiRequest<String> {

    private int status;
    private String price;
    private int piStatus;

    public SetPiInfoRequest(RequestCallback<String> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("doc_id",getDoctorId());
        params.put("pi_status",piStatus);
        params.put("status", status);
        params.put("price", price);
    }

    public void setPiInfo(boolean status, String price, int piStatus) {
        // The boolean is stored as 1 or 0 because that integer is what buildParams sends as
        // "status".
        this.status = status ? 1 : 0;
        // The price is sent as the string given, with no parsing or formatting here.
        this.price = price;
        this.piStatus = piStatus;
        execute();
    }

    @Override
    public String getPath() {
        return "doctor/inquiry/phone/set_pi_info";
    }

    @Override
    protected String parseData(JSONObject response) throws JSONException {
        // Only success matters to callers; the reply body is ignored and an empty string is
        // returned.
        return "";
    }
}
