/*
 * Stand-in for OPPO/HeyTap push (com.heytap.mcssdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. The answers of the HeyTap push service.
 */
package com.heytap.mcssdk.callback;

import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

public interface PushCallback {

    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetNotificationStatus(int responseCode, int status);

    void onGetAliases(int responseCode, List<SubscribeResult> alias);

    void onSetAliases(int responseCode, List<SubscribeResult> alias);

    void onUnsetAliases(int responseCode, List<SubscribeResult> alias);

    void onGetTags(int responseCode, List<SubscribeResult> tags);

    void onSetTags(int responseCode, List<SubscribeResult> tags);

    void onUnsetTags(int responseCode, List<SubscribeResult> tags);

    void onGetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onSetUserAccounts(int responseCode, List<SubscribeResult> accounts);

    void onUnsetUserAccounts(int responseCode, List<SubscribeResult> accounts);
}
