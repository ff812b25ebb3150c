/*
 * Sends command 100576 with a medical record id and a file name, both set through setters. It
 * extends BaseRequest and returns no result.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalFileRequester extends BaseRequest<Void> {

    private String medicalId;

    private String fileName;

    public MedicalFileRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Either value left unset is put in the map as null.
        params.put("medical_id", medicalId);
        params.put("file_name", fileName);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100576;
    }

    @Override
    protected String getCmdString() {
        // A fixed string "123" rather than the decimal text of getCmdId, so the two are not kept
        // in step.
        return "123";
    }
}
