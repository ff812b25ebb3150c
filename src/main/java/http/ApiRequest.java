package http;

import java.util.Map;

import app.http.DataRequest;
import app.http.RequestCallback;

/**
 * Gateway request addressed by path ({@link DataRequest}): getUrlPath gives the path,
 * onPutParams the body params and onPutHeaders the headers.
 */
public abstract class ApiRequest<D> extends DataRequest<D> {

    public ApiRequest(RequestCallback<D> callback) {
        super(callback);
    }

    public void execute() {
        fetchByPost();
    }

    public void send() {
        fetchByPost();
    }

    @Override
    protected String getPath() {
        return getUrlPath();
    }

    protected abstract String getUrlPath();

    @Override
    protected void addParams(Map<String, Object> params) {
        onPutParams(params);
    }

    @Override
    protected void addHeaders(Map<String, Object> headers) {
        onPutHeaders(headers);
    }

    protected void onPutParams(Map<String, Object> params) {
    }

    protected void onPutHeaders(Map<String, Object> headers) {
    }
}
