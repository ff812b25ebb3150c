package app.http;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.AppApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that reports to a {@link RequestCallback}: the common part of BaseRequest,
 * BaseRequest2, TrainRequest, ApiRequest, BaseApiRequest and the path requests.
 * <p>
 * Subclasses name their hooks in several ways. Each hook of a role falls through to the next
 * one when not overridden, so whichever name a subclass overrides is reached:
 * <ul>
 * <li>operation id: getOptType, getRequestCode, getRequestId, getCode, getMsgType, getCmdId,
 * getType, getProtocolId, getRequestType, then the family's own (getCmd ...), else 0;</li>
 * <li>task id: getTaskId, getCmdString, getRequestTag, getTag, getMsgCode, getFuncName,
 * getCacheKey, getServiceId, getRequestIdString, getProtocolIdString, getApiName,
 * getApiVersion, then the family's own, else the operation id as text;</li>
 * <li>answer: parseData, parseResponse, parseResult, parseObject, else null;</li>
 * <li>params: addParams, putParams, buildParams, onPutParams, putBodyParams and
 * putQueryParams are all called; headers: onPutHeaders.</li>
 * </ul>
 * An operation request posts its params, with op_type, task_id and the session fields, to
 * getBaseUrl() + getPath(), where getPath() is the task id unless overridden. Success is code
 * 0: the answer's data.pages/current/total give the paging (isFinish 1 on the last page), then
 * the parsed data reaches onSuccess; a parse failure becomes code -3 and goes to onError, as do
 * every other code and the -1 of an offline or failed call. onFinish follows in every case.
 */
public abstract class CallbackRequest<D> extends BaseHttpRequest {

    /**
     * Last good answer of each request sent with executeCached, by request and params.
     */
    private static final Map<String, String> ANSWERS = new HashMap<>();

    private final RequestCallback<D> callback;

    /**
     * Set while an executeCached call is under way, null otherwise.
     */
    private String cacheKey;

    public CallbackRequest(RequestCallback<D> callback) {
        this.callback = callback;
    }

    /**
     * Sends the request.
     */
    public void execute() {
        cacheKey = null;
        perform();
    }

    public void send() {
        execute();
    }

    public void submit() {
        execute();
    }

    public void start() {
        execute();
    }

    /**
     * Sends the request and keeps its answer; when the network cannot be reached, the answer kept
     * from the last successful call with the same params is delivered instead. Requests whose
     * isCacheEnabled() is false behave as execute().
     */
    public void executeCached() {
        cacheKey = isCacheEnabled() ? buildCacheKey() : null;
        perform();
    }

    @SuppressWarnings("unchecked")
    private void perform() {
        if (callback instanceof ResultCallback) {
            ResponseStatus status = new ResponseStatus();
            status.setState(1);
            ((ResultCallback<D>) callback).onStart(status);
        }
        if (sendsQuery()) {
            doGet();
        } else {
            doPost();
        }
    }

    /**
     * True when the params go in the query of a GET instead of a JSON body.
     */
    boolean sendsQuery() {
        return false;
    }

    private String buildCacheKey() {
        Map<String, Object> params = new TreeMap<>();
        fillParams(params);
        return getClass().getName() + "|" + getBaseUrl() + getPath() + "|" + new JSONObject(params);
    }

    @Override
    protected void dispatchSuccess(ResponseStatus status, JSONObject jsonObject) {
        if (status.getCode() != 0) {
            callback.onError(status);
            return;
        }
        D data;
        try {
            readPaging(status, jsonObject);
            data = parseData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            status.setCode(-3);
            callback.onError(status);
            return;
        }
        if (cacheKey != null) {
            synchronized (ANSWERS) {
                ANSWERS.put(cacheKey, jsonObject.toString());
            }
        }
        callback.onSuccess(data, status);
    }

    /**
     * Paging of a "data" object that carries pages/current/total: isFinish is 1 when pages is 0
     * or equals current. A "reason" in it is copied too.
     */
    private void readPaging(ResponseStatus status, JSONObject jsonObject) throws JSONException {
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        if (dataJson.has("pages")) {
            int pages = dataJson.optInt("pages", 0);
            int current = dataJson.optInt("current", 0);
            status.setIsFinish((pages == 0 || pages == current) ? 1 : 0);
            status.setTotal(dataJson.optInt("total", 0));
        }
        if (dataJson.has("reason")) {
            status.setReason(dataJson.getInt("reason"));
        }
    }

    @Override
    protected void dispatchError(ResponseStatus status) {
        String answer = null;
        if (cacheKey != null && status.getCode() == -1) {
            synchronized (ANSWERS) {
                answer = ANSWERS.get(cacheKey);
            }
        }
        if (answer != null) {
            try {
                JSONObject jsonObject = new JSONObject(answer);
                dispatchSuccess(JsonHelper.toObject(jsonObject, ResponseStatus.class), jsonObject);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onError(status);
    }

    @Override
    protected void dispatchFinish() {
        callback.onFinish();
    }

    @Override
    protected void putCommonParams(Map<String, Object> params) {
        int opType = getOptType();
        if (opType != 0) {
            HttpClientHolder.putCommonParams(params, opType, getTaskId());
        } else if (isAuthRequired()) {
            HttpClientHolder.putCommonParams(params, 0, "");
        }
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        addParams(params);
        putParams(params);
        buildParams(params);
        onPutParams(params);
        putBodyParams(params);
        putQueryParams(params);
    }

    @Override
    protected void addParams(Map<String, Object> params) {
    }

    protected void putParams(Map<String, Object> params) {
    }

    protected void buildParams(Map<String, Object> params) {
    }

    protected void onPutParams(Map<String, Object> params) {
    }

    protected void putBodyParams(Map<String, Object> params) {
    }

    /**
     * Params for the URL query; when any are put, the request goes as a GET (BaseApiRequest).
     */
    protected void putQueryParams(Map<String, Object> params) {
    }

    @Override
    protected void addHeaders(Map<String, Object> headers) {
        onPutHeaders(headers);
    }

    protected void onPutHeaders(Map<String, Object> headers) {
    }

    /**
     * The task id, which is also the path of an operation request.
     */
    @Override
    protected String getPath() {
        return getTaskId();
    }

    // ---- operation id ----

    protected int getOptType() {
        return getRequestCode();
    }

    protected int getRequestCode() {
        return getRequestId();
    }

    protected int getRequestId() {
        return getCode();
    }

    protected int getCode() {
        return getMsgType();
    }

    protected int getMsgType() {
        return getCmdId();
    }

    protected int getCmdId() {
        return getType();
    }

    protected int getType() {
        return getProtocolId();
    }

    protected int getProtocolId() {
        return getRequestType();
    }

    protected int getRequestType() {
        return familyType();
    }

    /**
     * End of the operation id chain, where a family adds its own names.
     */
    int familyType() {
        return 0;
    }

    // ---- task id ----

    protected String getTaskId() {
        return getCmdString();
    }

    protected String getCmdString() {
        return getRequestTag();
    }

    protected String getRequestTag() {
        return getTag();
    }

    protected String getTag() {
        return getMsgCode();
    }

    protected String getMsgCode() {
        return getFuncName();
    }

    protected String getFuncName() {
        return getCacheKey();
    }

    protected String getCacheKey() {
        return getServiceId();
    }

    protected String getServiceId() {
        return getRequestIdString();
    }

    protected String getRequestIdString() {
        return getProtocolIdString();
    }

    protected String getProtocolIdString() {
        return getApiName();
    }

    protected String getApiName() {
        return getApiVersion();
    }

    protected String getApiVersion() {
        return familyTag();
    }

    /**
     * End of the task id chain, where a family adds its own names.
     */
    String familyTag() {
        return String.valueOf(getOptType());
    }

    // ---- answer ----

    protected D parseData(JSONObject response) throws JSONException {
        return parseResponse(response);
    }

    protected D parseResponse(JSONObject response) throws JSONException {
        return parseResult(response);
    }

    protected D parseResult(JSONObject response) throws JSONException {
        return parseObject(response);
    }

    protected D parseObject(JSONObject response) throws JSONException {
        return null;
    }

    // ---- switches and helpers ----

    /**
     * False turns off the kept answer of executeCached.
     */
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * False leaves the session fields out of a request that has no operation id.
     */
    protected boolean isAuthRequired() {
        return true;
    }

    protected AppApplication getApp() {
        return AppApplication.getInstance();
    }
}
