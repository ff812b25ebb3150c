/*
 * Watches the phone's call state and calls a callback once when the phone starts ringing. Its
 * methods are called directly on an instance, and onBind returns null, so it cannot be bound.
 * startListening resets the once-only flag, stores the callback and registers the listener with
 * TelephonyManager. stopListening unregisters it and relies on startListening having set
 * telephonyManager first.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneStateService extends Service {

    public interface PhoneRingCallback{
        void onRinging();
    }

    private CallStateListener stateListener = new CallStateListener();
    private TelephonyManager telephonyManager;
    private PhoneRingCallback ringCallback;
    private boolean ringNotified;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // ringNotified limits the callback to one call per startListening session,
                    // even if RINGING is reported again.
                    if(!ringNotified){
                        ringNotified = true;
                        ringCallback.onRinging();
                    }
                    break;
            }
        }

    }

    public void startListening(Context context, PhoneRingCallback ringCallback){
        ringNotified = false;
        this.ringCallback = ringCallback;
        telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        // Clearing the registration first means calling startListening twice still leaves a single
        // active registration.
        telephonyManager.listen(stateListener,PhoneStateListener.LISTEN_NONE);
        telephonyManager.listen(stateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopListening(){
        telephonyManager.listen(stateListener,PhoneStateListener.LISTEN_NONE);
    }
}
