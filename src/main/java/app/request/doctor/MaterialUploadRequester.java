/*
 * Sends command 100279 with a file name, a material name, a file type and a doctor id, and parses
 * no result.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialUploadRequester extends BaseRequest2<Void> {

    public String fileName;
    public String materialName;
    public int fileType;
    public int doctorId;

    public MaterialUploadRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // If their public fields are not set before fillParams runs, the two string values go in
        // as null and the two int values as 0.
        params.put("file_name", fileName);
        params.put("material_name", materialName);
        params.put("doctor_id", doctorId);
        params.put("file_type", fileType);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }


    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100279;
    }
}
