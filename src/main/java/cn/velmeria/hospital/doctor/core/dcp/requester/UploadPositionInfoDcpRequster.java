/*
 * Builds the uploadPositionInfo request, sending an appointment id and four parts of an address as
 * text: province, city, district and street.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPositionInfoDcpRequster implements BaseRequest {
    private int mAppointmentId;
    private String province;//自治区
    private String city;//市
    private String district;//区
    private String street;//街道

    public UploadPositionInfoDcpRequster(int appointmentId, String province, String city, String district, String streets){
        mAppointmentId = appointmentId;
        this.province = province;
        this.city = city;
        this.district = district;
        // The constructor argument is streets and the field is street, while the JSON key written
        // is _streets.
        this.street = streets;
    }
    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // A null address part is left out of the JSON rather than sent as null, because put
            // removes the key for a null value.
            object.put("_appID", mAppointmentId);
            object.put("_province", province);
            object.put("_city", city);
            object.put("_district", district);
            object.put("_streets", street);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "uploadPositionInfo";
    }
}
