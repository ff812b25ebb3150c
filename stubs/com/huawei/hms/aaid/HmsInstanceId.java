/*
 * Stand-in for Huawei HMS Push (com.huawei.hms, a vendor SDK served only by Huawei's own
 * repository): only the members this app calls, written from its callers. There is no HMS Core on
 * this host, so no token is ever issued.
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /**
     * Returns null: without HMS Core no push token exists.
     */
    public String getToken(String appId, String scope) throws Exception {
        return null;
    }
}
