/*
 * Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk, a vendor SDK that no registry serves): only
 * the members this app calls, written from its callers. There is no MiPush service on this host, so
 * requests go nowhere and no result comes back.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public abstract class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }
}
