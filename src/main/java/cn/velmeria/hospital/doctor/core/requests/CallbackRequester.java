package cn.velmeria.hospital.doctor.core.requests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old requester that reports to an {@link OnResultCallback}: code 0 gives onSuccess with the data
 * of onDumpData, a parse failure becomes code -3 and goes to onFail, as does every other code;
 * onFinish follows.
 */
public abstract class CallbackRequester<Data> extends HttpRequester {

    /**
     * Must not be null: every outcome calls it without a check.
     */
    private OnResultCallback<Data> onResultCallback;

    public CallbackRequester(OnResultCallback<Data> onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject jsonObject) {
        if (result.getCode() != 0) {
            onResultCallback.onFail(result);
            return;
        }
        Data data;
        try {
            data = onDumpData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setCode(-3);
            onResultCallback.onFail(result);
            return;
        }
        onResultCallback.onSuccess(data, result);
    }

    @Override
    protected void onError(BaseResult result) {
        onResultCallback.onFail(result);
    }

    @Override
    protected void onFinish() {
        onResultCallback.onFinish();
    }

    protected abstract Data onDumpData(JSONObject jsonObject) throws JSONException;
}
