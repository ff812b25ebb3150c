/*
 * Receives vivo push SDK callbacks. Only the registration id is used, and it is saved through
 * PushManager under the "vivo" key. Notification clicks are ignored here.
 */
package cn.velmeria.hospital.doctor.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.PushManager;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(final Context context, String regId) {
        PushManager.getInstance().savePushToken("vivo", regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

    }
}
