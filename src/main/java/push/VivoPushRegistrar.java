/*
 * Registers with the vivo push client on Android 6.0 and later. It initializes the client, turns
 * push on with a callback that logs the result code, then reads the registration id and saves it
 * under the "vivo" key. On earlier versions it only logs a message and returns.
 */
package push;

import android.app.Application;
import android.os.Build;

import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import app.push.PushManager;
import app.push.PushRegistrar;

public class VivoPushRegistrar implements PushRegistrar {
    @Override
    public void initPush(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PushManager.getInstance().log("系统版本低于6.0,不支持vivo消息推送服务");
            return;
        }
        PushManager.getInstance().log("初始化VIVO推送服务");
        try {
            PushClient.getInstance(application).initialize();
            PushClient.getInstance(application).turnOnPush(
                    VivoPushRegistrar::logVivoResult
            );

            // The id is read right after turnOnPush is called, without waiting for its callback,
            // and saveToken receives whatever getRegId returns at that moment.
            String regId = PushClient.getInstance(application).getRegId();
            PushManager.getInstance().saveToken("vivo",regId);
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
    }

    private static void logVivoResult(int code) {
        // Code 0 is logged as success; any other code is logged as a failure together with its
        // value.
        PushManager.getInstance().log("开启vivo推送服务: " + (code == 0 ? "成功" : "失败 " + code));
    }
}
