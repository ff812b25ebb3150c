/*
 * Base for inquiry HTTP requests that post to a URL built from the inquiry message base address
 * plus a subclass path, and that turn raw replies into typed callbacks. onSuccess checks the
 * result code and asks the subclass to parse the JSON through onDumpData. It then reports either
 * success with the parsed data or failure, while errors go straight to onFail.
 */
package cn.velmeria.hospital.doctor.core.requests.tw;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.HttpRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInquiryRequester<Data> extends HttpRequester {

    private OnResultCallback<Data> onResultListener;

    public BaseInquiryRequester(OnResultCallback<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Returns the current user id kept by the MsgManager that the application singleton holds.
     */
    protected int getUid() {
        return AppApplication.getInstance().getManager(MsgManager.class)
                .getUserId();
    }

    @Override
    protected String getUrl() {
        // No separator is inserted: for example, requestMethod returning doctor/department/list is
        // appended directly to the base address.
        return AppConfig.getInquiryMessageUrl() + requestMethod();
    }

    @Override
    protected int getOpType() {
        return 0;
    }

    @Override
    protected String getTaskId() {
        return "";
    }

    @Override
    protected void onSuccess(BaseResult baseResult, JSONObject jData) {
        // A reply is parsed only when its code is 0, and any other code goes to onFail unchanged.
        // A parse failure rewrites the code to -3 before onFail, so the listener sees -3 for a
        // reply it could not parse. onFinish follows in both branches.
        if (baseResult.getCode() == 0) {
            try {
                onResultListener.onSuccess(onDumpData(jData), baseResult);
            } catch (JSONException e) {
                e.printStackTrace();
                baseResult.setCode(-3);
                onResultListener.onFail(baseResult);
            }
        } else {
            onResultListener.onFail(baseResult);
        }
        onResultListener.onFinish();
    }

    @Override
    protected void onError(BaseResult baseResult) {
        onResultListener.onFail(baseResult);
    }

    @Override
    protected void onFinish() {
        onResultListener.onFinish();
    }

    protected abstract Data onDumpData(JSONObject jData) throws JSONException;

    public abstract String requestMethod();
}
