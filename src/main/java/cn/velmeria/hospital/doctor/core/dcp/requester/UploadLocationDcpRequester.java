/*
 * Builds the uploadLocationInfo request, pairing an appointment id with a latitude and a
 * longitude.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLocationDcpRequester implements BaseRequest {

    private int mAppointmentId;
    private double latitude, longitude;

    public UploadLocationDcpRequester(int appointmentId, double latitude, double longitude) {
        mAppointmentId = appointmentId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_appID", mAppointmentId);
            // org.json's put rejects NaN and infinite doubles with a JSONException. That exception
            // is only printed, so the JSON then lacks this coordinate and any field added after
            // it.
            object.put("_latitude", latitude);
            object.put("_longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "uploadLocationInfo";
    }
}
