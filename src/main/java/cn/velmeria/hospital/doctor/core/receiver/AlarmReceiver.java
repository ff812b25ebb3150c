package cn.velmeria.hospital.doctor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.executor.AppExecutors;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.common.AlarmScheduler;

import dcp.KeepAliveRequest;

import ppcp.client.PpcpManager;

import user.UserSession;

/**
 * 定时心跳
 * <p>
 * Receives the alarm that {@link AlarmScheduler} sets: while logged in it sends a keep-alive to
 * the signalling server, then sets the next alarm in five minutes.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String ACTION_ALARM = "cn.velmeria.doctorclient.action.alarm.manager";

    private static final long INTERVAL = 5 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_ALARM.equals(intent.getAction())) {
            return;
        }
        UserSession session = AppApplication.getInstance().getManager(UserSession.class);
        if (session.isLogin()) {
            final int userId = session.getUserId();
            AppExecutors.getInstance().getNetworkExecutor().execute(
                    () -> PpcpManager.getInstance().request(new KeepAliveRequest(userId)));
        }
        AlarmScheduler.getInstance().scheduleExact(System.currentTimeMillis() + INTERVAL);
    }
}
