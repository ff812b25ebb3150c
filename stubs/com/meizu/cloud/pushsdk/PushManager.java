/*
 * Stand-in for Meizu push (com.meizu.cloud.pushsdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. There is no Meizu push service on this host, so
 * registration goes nowhere and no status comes back.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
