/*
 * Fetches order details for one appointment as a GetOrderInfo. It extends BaseApiRequest, so it
 * also supplies its own base URL and API version string as well as a request code. The caller sets
 * the appointment id, buildParams sends it, and parseResponse maps the reply.
 */
package app.consult2;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.GetOrderInfo;

import java.util.Map;

import app.config.ServerConfig;
import app.http.BaseApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderRequest extends BaseApiRequest<GetOrderInfo> {
    private int appointmentId;

    public GetOrderRequest(RequestCallback<GetOrderInfo> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        // The host comes from ServerConfig instead of a fixed default, so changing that config
        // entry moves this request to another server.
        return ServerConfig.getNdwsBase();
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected GetOrderInfo parseResponse(JSONObject response) throws JSONException {
        // Unlike the share requests, the whole response object is mapped, not a nested "data"
        // object, so GetOrderInfo must match the top-level reply fields.
        return JsonHelper.toObject(response, GetOrderInfo.class);
    }

    @Override
    protected int getRequestCode() {
        return 2005;
    }

    @Override
    protected String getApiVersion() {
        // This is a string that matches the numeric request code; the two are separate overrides
        // and must be changed together.
        return "2005";
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }
}
