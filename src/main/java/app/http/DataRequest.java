/*
 * Connects BaseHttpRequest to a RequestCallback. It checks the status code again, copies paging
 * and reason fields from the data object into the status, and passes parseData's result to
 * onSuccess. Errors and finish go straight to the callback, and the base URL comes from
 * ServerConfig.
 */
package app.http;

import app.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataRequest<Data> extends BaseHttpRequest {
    private RequestCallback<Data> callback;

    public DataRequest(RequestCallback<Data> callback) {
        this.callback = callback;
    }

    @Override
    protected void dispatchSuccess(ResponseStatus status, JSONObject jsonObject) {
        // The base class also lets code 102 through for opType 100583; such a response fails this
        // check and ends in onError.
        if (status.getCode() == 0) {
            try {
                // The JSON null literal prints as "null", so a null data skips the paging read,
                // but parseData still runs.
                if (jsonObject.has("data") && !"null".equals(jsonObject.get("data").toString())) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    if (dataJson.has("pages")) {
                        // Example: pages 5 with current 5 gives isFinish 1, pages 5 with current 2
                        // gives 0, and pages 0 counts as finished.
                        int pages = dataJson.optInt("pages", 0);
                        int current = dataJson.optInt("current", 0);
                        int total = dataJson.optInt("total", 0);
                        // 1 when the last page has been reached
                        status.setIsFinish((pages == 0 || pages == current) ? 1 : 0);
                        status.setTotal(total);
                    } else {
                        status.setTotal(0);
                    }
                    if (dataJson.has("reason")) {
                        int reason = dataJson.getInt("reason");
                        status.setReason(reason);
                    }
                }
                callback.onSuccess(parseData(jsonObject), status);
            } catch (JSONException e) {
                e.printStackTrace();
                // Ends here with code -3 when data is not an object, the reason is not an integer,
                // or parseData fails.
                status.setCode(-3);
                callback.onError(status);
            }
        } else {
            callback.onError(status);
        }
    }

    @Override
    protected void dispatchError(ResponseStatus status) {
        callback.onError(status);
    }

    @Override
    protected void dispatchFinish() {
        callback.onFinish();
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getBaseApiBase();
    }

    public void fetchByGet() {
        doGet();
    }

    public void fetchByPost() {
        doPost();
    }

    protected abstract Data parseData(JSONObject json) throws JSONException;
}
