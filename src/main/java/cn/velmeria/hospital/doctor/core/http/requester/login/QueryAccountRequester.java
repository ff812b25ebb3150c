/*
 * Sends an account, its type and the pwd value under op type 100125, and maps the answer's "data"
 * object into a UserResultInfo through JsonHelper.
 */
package cn.velmeria.hospital.doctor.core.http.requester.login;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询（开通）患者帐号
 */
public class QueryAccountRequester extends HttpRequester<UserResultInfo> {

    public String account;
    public int accountType;
    /**
     * MD5 of the password.
     */
    public String pwd;

    public QueryAccountRequester(OnResultListener<UserResultInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account", account);
        params.put("account_type", accountType);
        // pwd goes out exactly as set, with no hashing here, so the field must already hold the
        // digest.
        params.put("pwd", pwd);
    }

    @Override
    protected UserResultInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), UserResultInfo.class);
    }

    /**
     * Returns "100125", fixed for the class.
     */
    @Override
    protected String getTaskId() {
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100125;
    }
}
