/*
 * Requests the bill list under operation 100181 without any parameters, and maps the response's
 * data array, element by element, into UserBillInfo objects for the listener.
 */
package cn.velmeria.hospital.doctor.core.http.requester.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.UserBillInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户账单列表
 */
public class UserBillListRequester extends HttpRequester<List<UserBillInfo>> {

    public UserBillListRequester(OnResultListener<List<UserBillInfo>> callback) {
        super(callback);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected List<UserBillInfo> onDumpData(JSONObject response) throws JSONException {
        // "data" must be an array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(response.getJSONArray("data"), UserBillInfo.class);
    }

    @Override
    protected String getTaskId() {
        // Derived from getOpType, giving the task id "100181"; the two stay in step if the
        // operation number changes.
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100181;
    }
}
