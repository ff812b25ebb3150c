/*
 * Turns each incoming chat message into a status-bar notification, a vibration and a sound. The
 * constructor registers a listener on the given MsgManager. Each new message first passes three
 * filters: it must not come from the current user, must not be of type 102, and must not be
 * offline. The notification step is gated by notificationEnable. Vibration and sound are skipped
 * for withoutNotificationUid. The mediaPlayer field is shared across callbacks, so only one sound
 * plays at a time.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.ui.tw.msg.notification.MessageNotification;

/**
 * Msg : 消息通知
 */
public class MsgNotification {

    /**
     * Id cleared by cancelMessageNotification.
     */
    private static final int NOTIFICATION_ID_MESSAGE = 19;
    private NotificationManager notificationManager;
    private MessageNotification notification;

    //来自该用户的消息不振动、不响铃
    public int withoutNotificationUid = 0;
    /**
     * Non-null only while a sound is playing. A message that arrives meanwhile still vibrates but
     * starts no second sound.
     */
    private MediaPlayer mediaPlayer;
    private static final String PACKAGE_URI = "android.resource://cn.velmeria.hospital.doctor/";
    /**
     * Gates only the status-bar notification. When false, vibration and sound still run.
     */
    public boolean notificationEnable;

    MsgNotification(final MsgManager msgManager) {
        notificationEnable = true;
        notification = new MessageNotification();
        notificationManager = (NotificationManager) AppApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        final Vibrator vibrator = (Vibrator) AppApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        msgManager.addOnMsgListener(new OnMsgListener.SimpleOnMsgListener() {
            @Override
            public void onNewMsg(MsgInfo msgInfo, boolean isOffline) {
                // The filters run before any output, so the user's own, type 102 and offline
                // messages produce nothing at all.
                if (msgInfo.getSenderId() == msgManager.getUid()) return;
                if (msgInfo.getMsgType() == 102) return;
                if (isOffline) return;
                Uri uri = Uri.parse(PACKAGE_URI + R.raw.inquiry_message);
                if (notificationEnable) {
                    //通知栏提示
                    notification.init(msgInfo, "inquiry_message");
                    notification.showNotify();
                }
                // Placed after the notification, so this sender's messages still reach the status
                // bar but neither vibrate nor ring. With the default of 0, a sender id of 0 is
                // silenced.
                if (msgInfo.getSenderId() == withoutNotificationUid) return;
                long[] vibrates = {400, 200, 400, 200};
                //振动提示
                if (vibrator != null) {
                    // Android reads the pattern as wait 400 ms, vibrate 200, wait 400, vibrate
                    // 200. The -1 repeat index plays it once.
                    vibrator.vibrate(vibrates, -1);
                }
                if (mediaPlayer != null) return;
                // MediaPlayer.create returns null when the resource cannot be prepared, which the
                // next line handles by skipping the sound.
                mediaPlayer = MediaPlayer.create(getApplication(), uri);
                if (mediaPlayer == null) return;
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.start();
                // Releasing the player and clearing the field lets the next message play its sound
                // again.
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    mediaPlayer = null;
                });
            }
        });
    }

    public Application getApplication() {
        return AppApplication.getInstance();
    }

    public void cancelMessageNotification() {
        notificationManager.cancel(NOTIFICATION_ID_MESSAGE);
    }
}
