/*
 * Starts vivo push on Android 6.0 (API 23) and above, requests that push be turned on, and reports
 * the current registration ID to PushServer as the vivo token.
 */
package cn.velmeria.hospital.doctor.push.vivo;

import android.app.Application;
import android.os.Build;

import cn.velmeria.hospital.doctor.push.IPushRegister;
import cn.velmeria.hospital.doctor.push.PushServer;

import com.vivo.push.PushClient;

public class VivoPushRegister implements IPushRegister {

    @Override
    public void register(Application application) {
        // Below API 23 it logs and returns, so no vivo token is ever reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PushServer.getinstance().log("系统版本低于6.0,不支持vivo消息推送服务");
            return;
        }
        PushServer.getinstance().log("初始化VIVO推送服务");
        PushClient.getInstance(application).initialize();
        // A state of 0 is logged as success; any other value is logged as a failure with its
        // number.
        PushClient.getInstance(application).turnOnPush(state -> PushServer.getinstance().log("开启vivo推送服务: " + (state == 0 ? "成功" : ("失败 " + state))));
        // The ID is read without waiting for the turnOnPush callback; an empty ID is stored but
        // not uploaded, because uploadToken skips empty tokens.
        String regId = PushClient.getInstance(application).getRegId();
        PushServer.getinstance().onToken(PushServer.VIVO, regId);
    }
}
