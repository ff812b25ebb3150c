/*
 * Submits a handling record for a medical ID through BaseRequest. The setters fill five fields,
 * putParams copies them under snake_case keys, and the response body is ignored.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalHandleRequest extends BaseRequest<Void> {

    /**
     * Numeric fields default to 0 and strings to null until their setters run; putParams reads
     * them when it is called, so set all five fields first.
     */
    private int medicalId;
    private int handleType;
    private String handleDt;
    private String handleDesc;
    private String materialList;

    public MedicalHandleRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> map) {
        map.put("medical_id", medicalId);
        map.put("handle_type", handleType);
        map.put("handle_dt", handleDt);
        map.put("handle_desc", handleDesc);
        map.put("material_list", materialList);
    }

    @Override
    protected String getCommand() {
        // The command is the request code as decimal text, so 102015 becomes "102015".
        return String.valueOf(getRequestCode());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        // There is no result to parse, so the Void result is always null.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 102015;
    }

    public void setHandleDesc(String handleDesc) {
        this.handleDesc = handleDesc;
    }

    public void setHandleDt(String handleDt) {
        this.handleDt = handleDt;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }
}
