/*
 * Fetches a function list for one category under command 100302. It sends the category string from
 * setCategory and maps the response's "data" object to a RepresentFunctionList.
 */
package represent;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consultant.RepresentFunctionList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取代表功能列表
 */
public class RepresentFunctionRequest extends BaseRequest2<RepresentFunctionList> {

    private String category;

    public RepresentFunctionRequest(RequestCallback<RepresentFunctionList> callback) {
        super(callback);
    }

    /**
     * Only one parameter goes out; without setCategory it is sent as null.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("category", category);
    }

    @Override
    protected RepresentFunctionList parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), RepresentFunctionList.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    /**
     * getCmdString derives its text from this id, giving "100302".
     */
    @Override
    protected int getCmdId() {
        return 100302;
    }

    /**
     * Must be called before the parameters are filled, since fillParams reads the field when it
     * runs.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
