/*
 * Receives OPPO push SDK results. Only registration and unregistration do anything: the
 * registration ID is forwarded to PushServer, and the unregister result code is logged.
 */
package cn.velmeria.hospital.doctor.push.oppo;

import cn.velmeria.hospital.doctor.push.PushServer;

import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

public class RegisterPushCallback implements PushCallback {

    /**
     * Alias, tag, account, status, notification and push-time results are all ignored by the empty
     * bodies here and below.
     */
    @Override
    public void onGetAliases(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onGetTags(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onGetUserAccounts(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onGetPushStatus(int code, int status) {
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        // responseCode is not checked, so the ID is forwarded whatever the code. PushServer stores
        // it and uploads it if the user is logged in and the ID is non-empty.
        PushServer.getinstance().onToken(PushServer.OPPO, registerID);
    }

    @Override
    public void onUnRegister(int responseCode) {
        // Unregistering does not clear the token held by PushServer; only the result code is
        // logged.
        PushServer.getinstance().log("oppo 推送服务取消注册结果: resultCode = " + responseCode);
    }

    @Override
    public void onSetAliases(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onUnsetAliases(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onSetUserAccounts(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onSetTags(int code, List<SubscribeResult> list) {
    }

    @Override
    public void onUnsetTags(int code, List<SubscribeResult> list) {
    }
}
