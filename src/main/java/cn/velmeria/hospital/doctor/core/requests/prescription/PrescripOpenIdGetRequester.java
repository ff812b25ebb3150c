/*
 * Obtains an open id string. role and appId are sent together with the current user's id, and role
 * decides whether doctor_id is also added. onDumpData pulls open_id out of the data field of the
 * reply.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description : 获取开处方单号接口
 */
public class PrescripOpenIdGetRequester extends BaseEpwsApiRequester<String> {
    /**
     * 角色标识
     * 1:医生
     */
    private int role;
    /**
     * 应用标识ID（小程序or公众号）
     */
    private String appId;

    public PrescripOpenIdGetRequester(OnResultCallback<String> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        // data must hold JSON object text. A missing open_id key throws JSONException.
        JSONObject jsonObject = new JSONObject(data.getString("data"));
        return jsonObject.getString("open_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("role", role);
        params.put("app_id", appId);
        // Only role 1 adds doctor_id. With role 1, doctor_id and user_id both carry the same
        // current user id. Any other role sends user_id alone, and an unset role is 0, so it takes
        // that path.
        if (role == 1) {
            params.put("doctor_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        }
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    protected int getOpType() {
        return 301000;
    }

    @Override
    protected String getTaskId() {
        return "301000";
    }
}
