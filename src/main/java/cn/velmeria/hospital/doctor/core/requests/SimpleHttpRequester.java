/*
 * Routes HttpRequester's success, error and finish hooks to one OnResultListener given at
 * construction. On success the subclass's onDumpData turns the JSON into data, and the listener
 * gets the result together with that data. On error the listener gets the result with null data,
 * and the finish hook is passed straight on.
 */
package cn.velmeria.hospital.doctor.core.requests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 简单返回的请求 （只有唯一的Result回调）
 * <p>
 * 本类使用构造时传入的 {@link OnResultListener} 来返回数据 <br>
 */
@Deprecated
public abstract class SimpleHttpRequester<Data> extends HttpRequester {

    private OnResultListener<Data> onResultListener;

    public SimpleHttpRequester(OnResultListener<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject jsonObject) {
        Data data = null;
        // Only codes 0 and 102 are parsed, so any other code reaches the listener with null data.
        if (result.getCode() == 0 || result.getCode() == 102) {
            try {
                data = onDumpData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure does not propagate; the code is rewritten to -1, and the
                // listener sees a failed result with null data.
                result.setCode(-1);
            }
        }
        onResultListener.onResult(result , data);
    }

    @Override
    protected void onError(BaseResult result) {
        onResultListener.onResult(result , null);
    }

    @Override
    protected void onFinish() {
        onResultListener.onFinish();
    }

    /**
     * 解析返回数据
     */
    protected abstract Data onDumpData(JSONObject jsonObject) throws JSONException;

}
