/*
 * Builds a LegacyRequest for request code 100583 against the base address from
 * ServerConfig.getApiV1Base(), sending orderId and editState as order_id and edit_state, and turns
 * the reply's "data" object into a DCAdviceEditorInfo.
 */
package duty.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCAdviceEditorInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerConfig;
import app.http.LegacyCallback;
import app.http.LegacyRequest;

/**
 * 开医嘱单 接口请求
 */
public class AdviceEditorRequest extends LegacyRequest<DCAdviceEditorInfo> {

    /**
     * Public fields read directly by fillParams; both stay 0 unless assigned before it runs.
     */
    public int orderId;

    public int editState;

    public AdviceEditorRequest(LegacyCallback<DCAdviceEditorInfo> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100583;
    }

    @Override
    protected String getFuncName() {
        // The function name is the request code as decimal text, here "100583", so it follows any
        // change to getCode.
        return getCode() + "";
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getApiV1Base();
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("edit_state", editState);
    }

    @Override
    protected DCAdviceEditorInfo parseData(JSONObject data) throws JSONException {
        // Only the nested "data" object is read; optJSONObject gives null when it is missing or
        // not an object.
        return JsonHelper.toObject(data.optJSONObject("data"), DCAdviceEditorInfo.class);
    }
}
