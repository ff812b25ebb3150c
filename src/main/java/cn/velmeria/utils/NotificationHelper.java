/*
 * Wraps a Context to register notification channels and to build, post and cancel notifications
 * through a NotificationManager that is fetched lazily. On Android 8.0 and later the constructor
 * creates three channels. newBuilder attaches a channel ID on those versions and ignores it on
 * older ones. notify builds the builder and posts it under an ID that cancel can later remove.
 */
package cn.velmeria.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.velmeria.doctorlibrary.R;

/**
 * 消息通知栏帮助类
 */
public final class NotificationHelper extends ContextWrapper {
    /**
     * Filled on first use by getNotificationManager and reused after that.
     */
    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        // Channels exist only from API 26. Registering an ID that already exists does not create a
        // second channel, so creating this helper more than once keeps three channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel IDs are the literal strings IMPORTANCE_DEFAULT, IMPORTANCE_HIGH and
            // IMPORTANCE_LOW. Callers pass one of these exact strings to newBuilder to post on the
            // matching channel.
            final NotificationChannel normalChannel = new NotificationChannel("IMPORTANCE_DEFAULT", getString(R.string.noti_channel_default),
                    NotificationManager.IMPORTANCE_DEFAULT);
            normalChannel.setLightColor(Color.GREEN);
            // Notifications on this channel show only a redacted form on a secure lock screen,
            // while the high and low channels are public.
            normalChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(normalChannel);
            
            final NotificationChannel emergencyChannel = new NotificationChannel("IMPORTANCE_HIGH", getString(R.string.noti_channel_high),
                    NotificationManager.IMPORTANCE_HIGH);
            emergencyChannel.setLightColor(Color.BLUE);
            emergencyChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(emergencyChannel);
            
            final NotificationChannel lowPriorityChannel = new NotificationChannel("IMPORTANCE_LOW", getString(R.string.noti_channel_low),
                    NotificationManager.IMPORTANCE_LOW);
            lowPriorityChannel.setLightColor(Color.BLUE);
            lowPriorityChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(lowPriorityChannel);
        }
    }
    
    private NotificationManager getNotificationManager() {
        // On API 26 and later the constructor triggers this lookup; on older versions the first
        // cancel or notify does.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void cancel(int notificationId){
        getNotificationManager().cancel(notificationId);
    }

    public void cancelAll(){
        getNotificationManager().cancelAll();
    }

    /**
     * 创建通知构建器，8.0及以上使用指定的渠道
     */
    public NotificationCompat.Builder newBuilder(String channelID){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Built on the application context rather than on this wrapper.
            return new NotificationCompat.Builder(getApplicationContext(), channelID);
        }else {
            // Before API 26 there are no channels, so channelID is ignored.
            return new NotificationCompat.Builder(getApplicationContext());
        }
    }

    /**
     * 发送通知
     * */
    public void notify(int id, NotificationCompat.Builder builder) {
        // Posting again with the same id replaces the earlier notification, and cancel with that
        // id removes it.
        getNotificationManager().notify(id, builder.build());
    }
}
