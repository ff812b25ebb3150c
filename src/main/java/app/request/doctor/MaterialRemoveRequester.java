/*
 * Sends command 100281 with a single material id and returns no result.
 */
package app.request.doctor;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app资料移除接口
 */

public class MaterialRemoveRequester extends BaseRequest2<Void> {

    public int materialId;

    public MaterialRemoveRequester(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // materialId is a public int with no setter. If it is never assigned, 0 is sent as
        // material_id.
        params.put("material_id", materialId);
    }

    @Override
    protected String getCmdString() {
        // Yields "100281", the decimal text of getCmdId.
        return String.valueOf(getCmdId());
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getCmdId() {
        return 100281;
    }
}
