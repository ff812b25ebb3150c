/*
 * Registers with Xiaomi push using the app id and key, and implements alias syncing through
 * PushAliasSyncer.
 */
package cn.velmeria.hospital.doctor.push.xiaomi;

import android.app.Application;
import android.content.Context;

import cn.velmeria.hospital.doctor.push.IPushRegister;
import cn.velmeria.hospital.doctor.push.PushServer;

import com.xiaomi.mipush.sdk.MiPushClient;

import pushclient.PushAliasSyncer;

public class XiaomiPushRegister implements IPushRegister, PushAliasSyncer {

    private final String APP_ID = "YOUR_XIAOMI_APP_ID";
    private final String APP_KEY = "YOUR_XIAOMI_APP_KEY";

    @Override
    public void register(Application application) {
        MiPushClient.registerPush(application, APP_ID, APP_KEY);
    }

    @Override
    public void syncAlias(Context context, String alias) {
        String appAlias = "";
        // Returns early when the incoming alias already equals appAlias, so a matching alias
        // triggers no SDK call.
        if (appAlias.equals(alias)) {
            return;
        }
        // The alias that gets set is appAlias, not the alias passed in, whatever the caller
        // supplied.
        MiPushClient.setAlias(context, appAlias, null);
        PushServer.getinstance().log("小米推送设置别名：" + appAlias);
    }

}
