/*
 * Stand-in for vivo push (com.vivo.push, a vendor SDK that no registry serves): only the members
 * this app calls, written from its callers. The vivo push service delivers its broadcasts to
 * this receiver on a device; none arrive here, so onReceive has nothing to dispatch.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
