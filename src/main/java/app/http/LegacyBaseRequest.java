package app.http;

import java.util.Map;

import app.config.ServerConfig;

import org.json.JSONObject;

/**
 * Base of the deprecated requests: {@link BaseHttpRequest} whose outcomes arrive through
 * notifySuccess, notifyError and notifyFinish. getCode gives the operation id and getFuncName the
 * task id, which is also the path.
 */
@Deprecated
public abstract class LegacyBaseRequest extends BaseHttpRequest {

    public void execute() {
        doPost();
    }

    protected abstract int getCode();

    protected String getFuncName() {
        return String.valueOf(getCode());
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getBaseApiBase();
    }

    @Override
    protected String getPath() {
        return getFuncName();
    }

    @Override
    protected void putCommonParams(Map<String, Object> params) {
        HttpClientHolder.putCommonParams(params, getCode(), getFuncName());
    }

    @Override
    protected void addParams(Map<String, Object> params) {
    }

    @Override
    protected void addHeaders(Map<String, Object> headers) {
    }

    @Override
    protected void dispatchSuccess(ResponseStatus status, JSONObject jsonObject) {
        notifySuccess(status, jsonObject);
    }

    @Override
    protected void dispatchError(ResponseStatus status) {
        notifyError(status);
    }

    @Override
    protected void dispatchFinish() {
        notifyFinish();
    }

    protected abstract void notifySuccess(ResponseStatus status, JSONObject jsonObject);

    protected abstract void notifyError(ResponseStatus status);

    protected abstract void notifyFinish();
}
