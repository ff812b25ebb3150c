/*
 * Checks, under command 100286, whether an account exists and what role it has. The number and
 * type from the setters are sent, and the "data" object is mapped to CheckAccountInfo.
 */
package payment;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.CheckAccountInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：检查帐号是否存在及其角色
 * Same endpoint and keys as the old-layer CheckAccountExistRequester.
 */
public class CheckAccountRequest extends BaseRequest2<CheckAccountInfo> {

    private String accountNo;
    private int accountType;

    public CheckAccountRequest(RequestCallback<CheckAccountInfo> callback) {
        super(callback);
    }

    /**
     * The fields are read when this runs, so both setters must be called first; otherwise
     * account_no goes as null and account_type as 0.
     */
    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("account_no", accountNo);
        params.put("account_type", accountType);
    }

    @Override
    protected CheckAccountInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), CheckAccountInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    /**
     * getCmdString returns this id as text, here "100286".
     */
    @Override
    protected int getCmdId() {
        return 100286;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
