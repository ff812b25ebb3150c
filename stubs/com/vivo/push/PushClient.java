/*
 * Stand-in for vivo push (com.vivo.push, a vendor SDK that no registry serves): only the members
 * this app calls, written from its callers. There is no vivo push service on this host: the
 * client initializes, a request to turn push on gets no answer, and no registration id exists.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
    }

    /**
     * The push service answers through the listener on a device; no service answers here.
     */
    public void turnOnPush(IPushActionListener listener) {
    }

    /**
     * Null: no registration id was issued.
     */
    public String getRegId() {
        return null;
    }
}
