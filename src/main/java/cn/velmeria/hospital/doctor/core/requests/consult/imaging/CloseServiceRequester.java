/*
 * Closes a service for one scheduling entry, op type 100140. The caller sets scheduingId, which is
 * sent as scheduing_id. onDumpData ignores the response body and returns null, as the Void result
 * type allows.
 */
package cn.velmeria.hospital.doctor.core.requests.consult.imaging;

import cn.velmeria.hospital.doctor.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseServiceRequester extends BaseClientApiRequester<Void> {
    /**
     * This is 0 when never assigned, and 0 is then sent as the id.
     */
    public int scheduingId;

    public CloseServiceRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
    }

    @Override
    protected int getOpType() {
        return 100140;
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        return null;
    }
}
