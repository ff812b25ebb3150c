package cn.velmeria.hospital.doctor.core.http.requester;

import app.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the requesters of this package: an operation request of the client API
 * ({@link cn.velmeria.hospital.doctor.core.requests.HttpRequester}: onPutParams, getOpType,
 * getTaskId, getUrl) whose single result goes to an {@link OnResultListener}. Codes 0 and 102 are
 * read with onDumpData; a parse failure becomes code -1 with null data; any other code arrives
 * with null data.
 */
public abstract class HttpRequester<Data> extends cn.velmeria.hospital.doctor.core.requests.HttpRequester {

    /**
     * Must not be null: every outcome calls it without a check.
     */
    private OnResultListener<Data> onResultListener;

    public HttpRequester(OnResultListener<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseApiBase();
    }

    @Override
    protected Class<BaseResult> getResultClass() {
        return BaseResult.class;
    }

    @Override
    protected void onSuccess(cn.velmeria.hospital.doctor.core.requests.BaseResult result, JSONObject jsonObject) {
        Data data = null;
        if (result.getCode() == 0 || result.getCode() == 102) {
            try {
                data = onDumpData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                result.setCode(-1);
            }
        }
        onResultListener.onResult((BaseResult) result, data);
    }

    @Override
    protected void onError(cn.velmeria.hospital.doctor.core.requests.BaseResult result) {
        onResultListener.onResult((BaseResult) result, null);
    }

    @Override
    protected void onFinish() {
    }

    protected abstract Data onDumpData(JSONObject jsonObject) throws JSONException;
}
