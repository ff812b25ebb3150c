/*
 * Phone-state broadcasts are passed on to listeners held in one static list shared by all receiver
 * instances. On each broadcast the receiver reads the current call state from TelephonyManager and
 * hands it to every listener, together with the incoming-number extra.
 */
package cn.velmeria.hospital.doctor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话状态接收和处理
 * 处理完毕会返回3中状态：响铃、接听、挂断
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Static, so listeners stay registered across receiver instances until removeListener is
     * called. Duplicates are allowed, and a listener added twice is notified twice.
     */
    final private static List<PhoneStateListener> listeners = new ArrayList<>();


    public static void addListener(PhoneStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(PhoneStateListener listener) {
        // Removes only the first matching entry.
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Listeners must not add or remove during the callback, because this for-each over an
        // ArrayList would then throw ConcurrentModificationException. The number extra is null
        // when the intent lacks it.
        for (PhoneStateListener listener : listeners) {
            listener.onCallStateChanged(telManager.getCallState(), intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        }
    }
}
