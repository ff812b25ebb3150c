/*
 * Alerts the user to messages from other people by listening to MsgManager's notify callbacks.
 * When sound is enabled it posts a notification; then, unless the sender is the active
 * conversation partner, it vibrates and plays a bundled sound. Own messages, type 102 and messages
 * passed with isMsgLiveSync true, which is how offline sync delivers them, get no alert. Only one
 * MediaPlayer exists at a time, and it is released on completion.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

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

import app.notification.NotificationHelper;

public class MsgNotifier {
    /**
     * Set by callers. A message from this sender can still post a notification but gets no
     * vibration or sound.
     */
    public int activeSenderId = 0;
    /**
     * Gates only the notification; vibration and sound run regardless of it.
     */
    public boolean soundEnabled = true;
    private NotificationHelper msgNotifierHelper;
    private NotificationManager notificationManager;
    private MediaPlayer player;


    MsgNotifier(MsgManager manager) {
        msgNotifierHelper = new NotificationHelper();
        notificationManager = (NotificationManager) getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        final Vibrator vibrator = (Vibrator) getAppContext().getSystemService(Context.VIBRATOR_SERVICE);

        manager.addListener(new MsgListener.MsgListenerAdapter() {

            @Override
            public void onMsgNotified(MsgInfo msg, boolean isMsgLiveSync) {
                if (msg.getSenderId() == manager.getUserId())
                    return;
                if (msg.getMsgType() == 102)
                    return;

                if (isMsgLiveSync)
                    return;

                Uri uri = Uri.parse("android.resource://" + getAppContext().getPackageName() + "/" + R.raw.inquiry_message);
                if (soundEnabled) {
                    msgNotifierHelper.showMessage(msg, "inquiry_message");
                    msgNotifierHelper.postNotification();
                }
                // 正在与该发送者会话时不再震动和响铃
                if (msg.getSenderId() == activeSenderId)
                    return;

                // In the Vibrator pattern format this waits 400 ms, vibrates 200, waits 400 and
                // vibrates 200; the repeat index -1 plays it once.
                long[] pattern = {400, 200, 400, 200};
                if (vibrator != null) {
                    vibrator.vibrate(pattern, -1);
                }

                // A sound that is already playing is neither restarted nor overlapped.
                if (player != null) return;

                player = MediaPlayer.create(getAppContext(), uri);
                if (player == null) return;

                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing the player and clearing the field lets the next alert create a
                        // fresh player.
                        releasePlayer(mp);
                    }
                });
            }

            private void releasePlayer(MediaPlayer mp) {
                mp.release();
                player = null;
            }

        });
    }

    public void cancelNotification() {
        notificationManager.cancel(19);
    }

    public Application getAppContext() {
        return AppApplication.getInstance();
    }
}
