/*
 * Translates screen-on, screen-off and user-present broadcasts into the three methods of the
 * ScreenStateCallback passed to the constructor. Any other action is ignored.
 */
package cn.velmeria.hospital.doctor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 手机屏幕状态广播接收者，锁屏、解锁屏幕
 */
public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Must be non-null, or any matching broadcast throws NullPointerException.
     */
    private ScreenStateCallback callback;

    /**
     * Overwritten by every broadcast, including ones that match no branch.
     */
    private String lastAction = null;

    public ScreenReceiver(ScreenStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lastAction = intent.getAction();
        // Comparing from the constant side means a null action matches nothing instead of
        // throwing.
        if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
            callback.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
            callback.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
            callback.onUserPresent();
        }
    }

    public interface ScreenStateCallback {

        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

}
