/*
 * Stand-in for OPPO/HeyTap push (com.heytap.mcssdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. There is no HeyTap push service on this host,
 * so push is reported as unsupported and a registration gets no answer.
 */
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }
}
