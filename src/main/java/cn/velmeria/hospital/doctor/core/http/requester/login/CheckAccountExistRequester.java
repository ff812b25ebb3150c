/*
 * Sends an account text and its type under op type 100286 and maps the answer's "data" object into
 * a CheckAccountInfo through JsonHelper.
 */
package cn.velmeria.hospital.doctor.core.http.requester.login;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查帐号是否存在及其角色
 */
public class CheckAccountExistRequester extends HttpRequester<CheckAccountInfo> {

    /**
     * The account, e.g. "86" and the phone number.
     */
    public String userName;
    /**
     * Sent under "account_type"; unset, it goes out as 0.
     */
    public int accountType;

    public CheckAccountExistRequester(OnResultListener<CheckAccountInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The field is named userName, but its value goes out under the key "account_no".
        params.put("account_no", userName);
        params.put("account_type", accountType);
    }

    @Override
    protected CheckAccountInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), CheckAccountInfo.class);
    }

    /**
     * Returns "100286" for every instance.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100286;
    }
}
