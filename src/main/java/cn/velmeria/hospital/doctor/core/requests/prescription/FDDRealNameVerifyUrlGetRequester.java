/*
 * Gets a verification link under op type 301003 and returns an FDDVerifyResult, the same result
 * type as the register-and-verify requester. Unlike that one, it sends no account_type, only
 * user_id and return_url.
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
 * 获取法大大实名认证链接
 */
public class FDDRealNameVerifyUrlGetRequester extends BaseEpwsApiRequester<FDDVerifyResult> {

    /**
     * This is null unless setReturnUrl runs before parameters are built.
     */
    private String returnUrl;

    public FDDRealNameVerifyUrlGetRequester(OnResultCallback<FDDVerifyResult> callback) {
        super(callback);
    }

    @Override
    protected FDDVerifyResult onDumpData(JSONObject data) throws JSONException {
        // The whole data object is mapped; a reply without it throws JSONException.
        return JsonHelper.toObject(data.getJSONObject("data"), FDDVerifyResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        params.put("return_url", returnUrl);
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    protected int getOpType() {
        return 301003;
    }

    @Override
    protected String getTaskId() {
        // Yields "301003".
        return String.valueOf(getOpType());
    }
}
