/*
 * Asks the server, under command 100300, for agent service details using an empty parameter map.
 * It turns the response's "data" object into an AgentServiceInfo through JsonHelper for the
 * callback given at construction.
 */
package payment;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.common.AgentServiceInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取代理服务信息
 */
public class AgentServiceRequest extends BaseRequest2<AgentServiceInfo> {

    public AgentServiceRequest(RequestCallback<AgentServiceInfo> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
    }

    @Override
    protected AgentServiceInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), AgentServiceInfo.class);
    }

    /**
     * The command string is the decimal text of the id, "100300", so the two values cannot drift
     * apart.
     */
    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100300;
    }
}
