/*
 * Runs one HTTP call through a shared async client and turns the reply into dispatch calls for
 * subclasses. doGet and doPost check connectivity first, then collect params (common ones, then
 * the request's own) and encode them as a query string or a JSON body; only doGet collects
 * headers. The response handler parses the text body into a ResponseStatus and chooses
 * dispatchSuccess or dispatchError, and dispatchFinish runs on finish or cancel. Subclasses supply
 * the URL parts and the three dispatch targets.
 */
package app.http;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.utils.Utils;

import com.blankj.utilcode.util.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest {
    /**
     * Holds the runtime subclass name, so a subclass named FooRequest logs lines such as
     * FooRequest#onFinish.
     */
    protected final String tag = this.getClass().getSimpleName();

    private void log(String log) {
        Logger.I(tag + "#" + log);
    }

    /**
     * Static and read once when the class loads, so every request object sends through the same
     * client instance.
     */
    private static AsyncHttpClient client = HttpClientHolder.getClient();

    /**
     * There is one handler per request object, so every call made on that object reports back
     * through the same dispatch methods.
     */
    private AsyncHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
        @Override
        public void onCancel() {
            log("onCancel");
            super.onCancel();
            // Cancellation also ends in dispatchFinish, so listeners get their finish call on this
            // path too.
            dispatchFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            log("onFailure:{statusCode:" + statusCode + ", responseString:" + responseString + ",throwable.msg:" + throwable.getMessage() + "}");
            ResponseStatus status = new ResponseStatus();
            status.setStatusCode(statusCode);
            // Code -1 is also used by the no-network path in doGet and doPost, which sets no HTTP
            // status, so the status code is what tells the two apart.
            status.setCode(-1);
            status.setMessage(responseString);
            status.setStatusCode(statusCode);
            dispatchError(status);
        }

        @Override
        public void onFinish() {
            log("onFinish");
            super.onFinish();
            dispatchFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            log("onSuccess:{statusCode:" + statusCode + ", responseString:" + responseString + "}");
            ResponseStatus status = new ResponseStatus();
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                status = JsonHelper.toObject(jsonObject, ResponseStatus.class);
                // The status is set after mapping so it overwrites whatever the mapping produced.
                // Example: parsed code 0 is dispatched as success, code 102 only when opType is
                // 100583, and code 5 is dispatched as an error.
                status.setStatusCode(statusCode);
                // Code 102 also counts as success for operation type 100583
                if (status.getCode() == 0 || (status.getOpType() == 100583 && status.getCode() == 102)) {
                    dispatchSuccess(status, jsonObject);
                } else {
                    dispatchError(status);
                }
            } catch (JSONException e) {
                // A body that is not a JSON object lands here and goes to dispatchError with code
                // -3 and a fixed parse-failure message.
                e.printStackTrace();
                status.setMessage("结果解析失败");
                status.setCode(-3);
                status.setStatusCode(statusCode);
                dispatchError(status);
            }
        }
    };

    public void doGet() {
        // When NetworkUtils.isConnected() is false, nothing is sent. Error is dispatched with code -1 and no
        // HTTP status, then finish.
        if (!NetworkUtils.isConnected()) {
            ResponseStatus status = new ResponseStatus();
            status.setCode(-1);
            dispatchError(status);
            dispatchFinish();
            return;
        }
        // Common params go in first, so a request param with the same key replaces the common
        // value.
        Map<String, Object> params = new HashMap<>();
        putCommonParams(params);
        fillParams(params);
        StringBuffer param = new StringBuffer();
        // HashMap order is unspecified, so the parameter order can vary. Example: {a=1, q="x y"}
        // gives "?a=1&q=x+y" or "?q=x+y&a=1", and an empty map adds no "?".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            param.append(param.length() == 0 ? "?" : "&");
            param.append(encode(entry.getKey()));
            param.append("=");
            param.append(encode(entry.getValue()));
        }
        Map<String, Object> innerHeaders = new HashMap<>();
        fillHeaders(innerHeaders);
        Header[] headers = new Header[innerHeaders.size()];
        int i = 0;
        if (innerHeaders.size() > 0) {
            for (Map.Entry<String, Object> entry : innerHeaders.entrySet()) {
                // Headers go on this call alone, not on the static client shared by all requests.
                // A non-String value throws ClassCastException.
                headers[i++] = new BasicHeader(entry.getKey(), (String) entry.getValue());
            }
        }

        // The parts are joined as they are, so the base URL or the path must supply the separating
        // slash.
        String url = getBaseUrl() + getPath() + param;
        log("do get url:" + url);
        client.get(Utils.getContext(), url, headers, null, responseHandler);
    }

    /**
     * String.valueOf turns a null value into the text "null". The fallback returns raw text, but
     * every JVM supports UTF-8.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Uses the same connectivity guard as doGet, but never calls fillHeaders, so added headers are
     * not sent on POST.
     */
    public void doPost() {
        if (!NetworkUtils.isConnected()) {
            ResponseStatus status = new ResponseStatus();
            status.setCode(-1);
            dispatchError(status);
            dispatchFinish();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        putCommonParams(params);
        fillParams(params);
        JSONObject paramsJson = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // org.json drops a key whose value is null. A JSONException, such as one for a
                // non-finite number, ends the loop and leaves later entries out of the body.
                paramsJson.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AbstractHttpEntity entity = null;
        try {
            // The body is the JSON text in UTF-8, for example {"id":"7"}.
            entity = new ByteArrayEntity(paramsJson.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        log("do post url:" + getBaseUrl() + getPath() + paramsJson.toString());
        client.post(Utils.getContext(), getBaseUrl() + getPath(), entity, "application/json", responseHandler);
    }

    /**
     * The default only delegates to addParams; an override that skips super drops the subclass's
     * own params.
     */
    protected void fillParams(Map<String, Object> params) {
        addParams(params);
    }

    /**
     * Puts the fields every request of a family carries (operation id, session fields), before
     * the request's own params; nothing here.
     */
    protected void putCommonParams(Map<String, Object> params) {
    }

    protected void fillHeaders(Map<String, Object> headers) {
        addHeaders(headers);
    }

    protected abstract void addParams(Map<String, Object> params);
    protected abstract void addHeaders(Map<String, Object> headers);

    protected abstract String getBaseUrl();
    protected abstract String getPath();
    /**
     * Called from the response handler: dispatchSuccess for accepted codes, dispatchError
     * otherwise, and dispatchFinish after either one or on cancel.
     */
    protected abstract void dispatchSuccess(ResponseStatus status, JSONObject jsonObject);
    protected abstract void dispatchError(ResponseStatus status);
    protected abstract void dispatchFinish();
}
