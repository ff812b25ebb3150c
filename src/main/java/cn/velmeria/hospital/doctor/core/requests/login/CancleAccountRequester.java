/*
 * Sends an account cancel request with op type 6018 through the Duws base requester. It takes no
 * caller-set inputs and reads no data from the reply.
 */
package cn.velmeria.hospital.doctor.core.requests.login;

import cn.velmeria.hospital.doctor.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancleAccountRequester extends BaseDuwsUrlRequester<Void> {

    public CancleAccountRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        // String concatenation gives "6018", the same text String.valueOf would give.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The only parameter is a fixed sign entry; this class adds no user id.
        params.put("sign", "");
    }

    @Override
    protected int getOpType() {
        return 6018;
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        return null;
    }
}
