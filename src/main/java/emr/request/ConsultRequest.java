/*
 * Submits a consultation record for a medical ID through BaseRequest. The setters fill four
 * fields, putParams copies them into the request map under snake_case keys, and the response body
 * is ignored.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultRequest extends BaseRequest<Void>{

    /**
     * This stays 0, and the string fields stay null, if their setters are never called; putParams
     * sends whatever the fields hold when it runs, so call the setters first.
     */
    private int medicalId;
    private String consultDt;
    private String suggest;
    private String materialList;

    public ConsultRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> map) {
        map.put("medical_id",medicalId);
        map.put("consult_dt",consultDt);
        map.put("suggest",suggest);
        map.put("material_list",materialList);
    }
    @Override
    protected String getCommand() {
        // The command is the request code as text, 102013 giving "102013".
        return String.valueOf(getRequestCode());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        // Success carries no result, so null is the only value this Void method can return.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 102013;
    }

    public void setConsultDt(String consultDt) {
        this.consultDt = consultDt;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

}
