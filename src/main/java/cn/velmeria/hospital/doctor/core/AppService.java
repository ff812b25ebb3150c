package cn.velmeria.hospital.doctor.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.event.AppStartEvent;

import dcp.SetGKDomainRequest;

import org.greenrobot.eventbus.EventBus;

import ppcp.client.PpcpManager;

/**
 * 登录、网络服务
 * <p>
 * Brings up the signalling client (opens it and gives it the entry server) on a background
 * thread, then posts {@link AppStartEvent}: true when the client is up, false when it failed.
 */
public class AppService extends Service {

    private static final String TAG = "AppService";

    /**
     * 信令服务器分组
     */
    private static final int SERVER_TYPE = 4;

    public static void start(Context context) {
        context.startService(new Intent(context, AppService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
            boolean started = startNetwork();
            Logger.I(TAG, "network started:" + started);
            EventBus.getDefault().post(new AppStartEvent(started));
        });
        return START_NOT_STICKY;
    }

    /**
     * Opens the signalling client and sets its entry server; false when the client is not open
     * or the request was refused.
     */
    private boolean startNetwork() {
        try {
            PpcpManager.getInstance().init(SERVER_TYPE);
            String result = PpcpManager.getInstance().request(new SetGKDomainRequest());
            return !"false".equals(result);
        } catch (IllegalStateException e) {
            Logger.logE(TAG, "startNetwork: " + e.getMessage());
            return false;
        }
    }
}
