/*
 * Registers with the Meizu push SDK using the app id and key, then logs that initialisation
 * started.
 */
package cn.velmeria.hospital.doctor.push.meizu;

import android.app.Application;

import cn.velmeria.hospital.doctor.push.IPushRegister;
import cn.velmeria.hospital.doctor.push.PushServer;

import com.meizu.cloud.pushsdk.PushManager;

public class MeizuPushRegister implements IPushRegister {

    private final String APP_ID = "YOUR_MEIZU_APP_ID";
    private final String APP_KEY = "YOUR_MEIZU_APP_KEY";

    @Override
    public void register(Application application) {
        com.meizu.cloud.pushsdk.PushManager.register(application, APP_ID, APP_KEY);
        // The log call follows the register request directly; no registration result is awaited
        // here.
        PushServer.getinstance().log("初始化魅族消息推送");
    }
}
