/*
 * Uploads a list of pictures for a doctor, sending the caller's prepared JSONArray and the doctor
 * id, and returns nothing from the reply.
 */
package api;

import java.util.Map;

import app.http.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPictureListRequest extends ApiRequest<Void> {
    private JSONArray pictureList;
    private int doctorId;

    public UploadPictureListRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // The array goes into the map as the same JSONArray object the setter received, with no
        // copy made here; if setPictureList was never called, picture_list is null.
        params.put("picture_list", pictureList);
        params.put("doctor_id", doctorId);
    }

    @Override
    protected Void parseResult(JSONObject jsonRoot) throws JSONException {
        return null;
    }

    @Override
    protected int getCmd() {
        return 301032;
    }

    @Override
    protected String getApiName() {
        return "301032";
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setPictureList(JSONArray pictureList) {
        this.pictureList = pictureList;
    }
}
