/*
 * Adapts LegacyBaseRequest notifications to a deprecated LegacyCallback, parsing data only for the
 * accepted codes.
 */
package app.http;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class LegacyRequest<Data> extends LegacyBaseRequest {
    private LegacyCallback<Data> callback;

    public LegacyRequest(LegacyCallback<Data> callback) {
        this.callback = callback;
    }

    @Override
    protected void notifySuccess(ResponseStatus status, JSONObject jsonObject) {
        Data data = null;
        // Codes 0 and 102 are parsed; any other code reaches onSuccess with null data. A parse
        // failure sets the code to -1 and also passes null.
        if (status.getCode() == 0 || status.getCode() == 102) {
            try {
                data = parseData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                status.setCode(-1);
            }
        }
        callback.onSuccess(status, data);
    }

    @Override
    protected void notifyError(ResponseStatus status) {
        callback.onSuccess(status, null);
    }

    @Override
    protected void notifyFinish() {
        callback.onFinish();
    }
    
    protected abstract Data parseData(JSONObject jsonObject) throws JSONException;
}
