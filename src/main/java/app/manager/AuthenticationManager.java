package app.manager;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.utils.SpUtils;

import dcp.AuthenticationInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ppcp.client.PpcpManager;

import user.UserInfo;
import user.UserSession;

/**
 * The user's authentication for the HTTP services, asked from the signalling server after login:
 * the answer's {@code _auth} is kept as the requests' c_auth ("key_authentication_auth") and its
 * {@code _sid} as the current user's sid.
 */
public class AuthenticationManager extends BaseManager {

    private static final String TAG = "AuthenticationManager";

    /**
     * 请求认证信息，结果由 onGetAuthenticationInfo 返回（需在后台线程调用）
     */
    public void requestAuthenticationInfo() {
        PpcpManager.getInstance().request(new AuthenticationInfoRequest());
    }

    public void onGetAuthenticationInfo(int requestId, String data) {
        if (requestId != 0 || data == null) {
            Logger.logE(TAG, "onGetAuthenticationInfo:" + requestId);
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            SpUtils.getDefault().putString("key_authentication_auth", json.optString("_auth"));
            UserInfo userInfo = AppApplication.getInstance().getManager(UserSession.class).getUserInfo();
            if (userInfo != null) {
                userInfo.setSid(json.optInt("_sid"));
            }
        } catch (JSONException e) {
            Logger.logE(TAG, "onGetAuthenticationInfo: " + e.getMessage());
        }
    }
}
