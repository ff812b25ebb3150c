/*
 * Registers with the OPPO push SDK only on supported devices, passing a RegisterPushCallback that
 * later receives the registration ID.
 */
package cn.velmeria.hospital.doctor.push.oppo;

import android.app.Application;

import cn.velmeria.hospital.doctor.push.IPushRegister;

import com.heytap.mcssdk.PushManager;

public class OppoPushRegister implements IPushRegister {

    private final String APP_KEY = "YOUR_OPPO_APP_KEY";
    private final String APP_SECRET = "YOUR_OPPO_APP_SECRET";

    @Override
    public void register(Application application) {
        // On unsupported devices it returns early, so no callback runs and no OPPO token is
        // reported.
        if (!PushManager.isSupportPush(application)) {
            return;
        }
        PushManager.getInstance().register(application, APP_KEY, APP_SECRET, new RegisterPushCallback());
    }

}
