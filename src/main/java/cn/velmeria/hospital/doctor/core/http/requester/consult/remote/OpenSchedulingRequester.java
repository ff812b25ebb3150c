/*
 * Sends one scheduling id under op type 100160 and yields no value, as onDumpData returns null. It
 * sends the same key as the delete request, which uses op type 100159.
 */
package cn.velmeria.hospital.doctor.core.http.requester.consult.remote;

import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启排班
 */
public class OpenSchedulingRequester extends HttpRequester<Void> {

    /**
     * Read only by onPutParams; an unset field sends 0 under "scheduing_id".
     */
    public int scheduingId;

    public OpenSchedulingRequester(OnResultListener<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    /**
     * Returns "100160", the op type as text, the same for each instance.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100160;
    }
}
