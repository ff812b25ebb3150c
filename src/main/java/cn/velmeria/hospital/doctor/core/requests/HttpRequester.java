package cn.velmeria.hospital.doctor.core.requests;

import app.http.BaseHttpRequest;
import app.http.HttpClientHolder;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;
import user.UserSession;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the old requesters. doPost() posts the params of onPutParams, with op_type (getOpType),
 * task_id (getTaskId) and the session fields, as a JSON body to getUrl(). The outcome arrives as
 * onSuccess(result, json) for code 0 (and 102 for op 100583), onError(result) for any other
 * code, -1 offline or on HTTP failure and -3 for an unreadable answer, then onFinish().
 */
public abstract class HttpRequester extends BaseHttpRequest {

    /**
     * Sends the request after the given delay, in milliseconds.
     */
    public void doPost(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(this::doPost, delayMillis);
    }

    protected abstract String getUrl();

    protected abstract int getOpType();

    /**
     * Task id sent with the operation id; the operation id as text unless overridden.
     */
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    protected void onPutParams(Map<String, Object> params) {
    }

    /**
     * Whether the request belongs to the screen that sent it and ends with it; true unless
     * overridden.
     */
    protected boolean cancelRequestsWithLifecycle() {
        return true;
    }

    protected UserSession getUserInfoManager() {
        return AppApplication.getInstance().getManager(UserSession.class);
    }

    /**
     * Class of the status handed to onSuccess and onError.
     */
    protected Class<? extends BaseResult> getResultClass() {
        return BaseResult.class;
    }

    protected abstract void onSuccess(BaseResult result, JSONObject jsonObject);

    protected abstract void onError(BaseResult result);

    protected abstract void onFinish();

    @Override
    protected String getBaseUrl() {
        return getUrl();
    }

    @Override
    protected String getPath() {
        return "";
    }

    @Override
    protected void putCommonParams(Map<String, Object> params) {
        HttpClientHolder.putCommonParams(params, getOpType(), getTaskId());
    }

    @Override
    protected void addParams(Map<String, Object> params) {
        onPutParams(params);
    }

    @Override
    protected void addHeaders(Map<String, Object> headers) {
    }

    @Override
    protected void dispatchSuccess(ResponseStatus status, JSONObject jsonObject) {
        BaseResult result;
        try {
            result = JsonHelper.toObject(jsonObject, getResultClass());
            result.setStatusCode(status.getStatusCode());
        } catch (JSONException e) {
            e.printStackTrace();
            result = toResult(status);
            result.setCode(-3);
            onError(result);
            return;
        }
        onSuccess(result, jsonObject);
    }

    @Override
    protected void dispatchError(ResponseStatus status) {
        onError(toResult(status));
    }

    @Override
    protected void dispatchFinish() {
        onFinish();
    }

    private BaseResult toResult(ResponseStatus status) {
        BaseResult result;
        try {
            result = getResultClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        result.setCode(status.getCode());
        result.setReason(status.getReason());
        result.setMessage(status.getMessage());
        result.setMsg(status.getMessage());
        result.setStatusCode(status.getStatusCode());
        return result;
    }
}
