/*
 * Submits a prescription record for a medical ID through BaseRequest. The setters fill four
 * fields, putParams copies them under snake_case keys, and the response body is ignored.
 */
package emr.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeRequest extends BaseRequest<Void>{
    /**
     * This stays 0, and the string fields stay null, if their setters are never called; putParams
     * sends whatever the fields hold when it runs, so call the setters first.
     */
    private int   medicalId;
    private String recipeDt;
    private String recipeDesc;
    private String materialList;

    public RecipeRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> map) {
        map.put("medical_id",medicalId);
        map.put("recipe_dt",recipeDt);
        map.put("recipe_desc",recipeDesc);
        map.put("material_list",materialList);
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setRecipeDesc(String recipeDesc) {
        this.recipeDesc = recipeDesc;
    }

    public void setRecipeDt(String recipeDt) {
        this.recipeDt = recipeDt;
    }

    @Override
    protected String getCommand() {
        // The command is the request code as decimal text, so 102014 becomes "102014".
        return String.valueOf(getRequestCode());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        // There is no result to parse, so the Void result is always null.
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 102014;
    }
}
