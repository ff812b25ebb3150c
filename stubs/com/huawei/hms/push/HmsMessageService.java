/*
 * Stand-in for Huawei HMS Push (com.huawei.hms, a vendor SDK served only by Huawei's own
 * repository): only the members this app calls, written from its callers. HMS Core calls these
 * hooks on a device; nothing calls them here.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }

    /**
     * HMS Core binds to the service on a device; nothing binds to it here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
