/*
 * Requests registration and verification links under op type 301002 and maps the reply's data
 * object to an FDDVerifyResult. Callers set account type and return URL, and user_id is added from
 * the signed-in user, so three parameters go out.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cn.velmeria.hospital.doctor.core.requests.prescription
 * 获取法大大注册和认证链接
 */
public class FDDRealNameVerifyAndRegisterUrlGetRequester extends BaseEpwsApiRequester<FDDVerifyResult> {

    /**
     * accountType defaults to 0 and returnUrl to null when their setters are not called.
     */
    private int accountType;
    private String returnUrl;

    public FDDRealNameVerifyAndRegisterUrlGetRequester(OnResultCallback<FDDVerifyResult> callback) {
        super(callback);
    }

    @Override
    protected FDDVerifyResult onDumpData(JSONObject data) throws JSONException {
        return JsonHelper.toObject(data.getJSONObject("data"), FDDVerifyResult.class);
    }


    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The user id is looked up when parameters are built, not when the requester is
        // constructed.
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        params.put("account_type", accountType);
        params.put("return_url", returnUrl);
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    protected int getOpType() {
        return 301002;
    }

    @Override
    protected String getTaskId() {
        // Yields "301002".
        return String.valueOf(getOpType());
    }
}
