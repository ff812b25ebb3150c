/*
 * Builds and posts a local notification for an incoming system or consultation message, which
 * opens MainActivity when tapped. showMessage picks the request code, notification id, channel id
 * and title from the action, then showNotification builds the notification into fields.
 * postNotification shows it, so it must be called after showMessage; notificationManager and
 * notification stay null until then. On Android 8 and above the sound is set on a channel created
 * per id, and below that on the builder. Both kinds of message share the same text and the same
 * target activity.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

/**
 * 类描述（Description）：本地系统通知助手
 */
public class NotificationHelper {
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * These defaults match the system-message values that showMessage sets.
     */
    private String channelId = "channel_01";
    private String title;
    private int requestCode = 0;
    private int notificationId = 100;

    public NotificationHelper() {
        context = AppApplication.getInstance().getApplicationContext();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(Uri sound) {
        NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(title);
        channel.canBypassDnd();//可否绕过，请勿打扰模式
        channel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        channel.setSound(sound, null);
        notificationManager.createNotificationChannel(channel);
    }

    private Intent createIntent(String action) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * 使用NotificationCompat.Builder构造器
     */
    private void showNotification(String action) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Refers to the inquiry_message raw resource through the android.resource scheme.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.inquiry_message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        int sdkInt = Build.VERSION.SDK_INT;
        // From Android 8 the channel's sound is used instead of the builder's, so the sound is set
        // on whichever one applies.
        if (sdkInt >= Build.VERSION_CODES.O) {
            createChannel(sound);
        } else {
            builder.setSound(sound);
        }

        // System and consultation messages use different request codes, so each keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT updates the existing intent for the same code; from
        // Android 12 a PendingIntent must also say it is immutable.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, createIntent(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 必填
        builder.setContentText(context.getString(R.string.notification_new_sms));
        builder.setSmallIcon(R.mipmap.ic_launcher);//设置通知小ICON
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // 非必填
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setAutoCancel(true);//设置通知被点击一次是否自动取消
        builder.setContentIntent(contentIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {//5.0（包括）以上
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);//设置锁屏相关信息是private还是public
            builder.setNumber(20);
            // The full-screen intent reuses the tap intent.
            builder.setFullScreenIntent(contentIntent, true);
            // The vibration happens here, while the notification is being built, before
            // postNotification shows it.
            vibrate();
        }
        notification = builder.build();
    }

    // 震动
    private void vibrate() {
        Vibrator vibrator = (Vibrator) AppApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // Vibrates for 200 milliseconds, and only on devices that have a vibrator.
            vibrator.vibrate(200);
        }
    }

    public void showMessage(Object object, String action) {
        if (action.equals("inquiry_message")) {
            new StringBuilder().append(((MsgInfo) object).getInquiryId()).append("");
        }
        // "system_message" gives request code 0, id 100 and channel_01. "inquiry_message" and any
        // other action give code 1, id 101 and channel_02. The action must not be null.
        requestCode = !action.equals("system_message") ? 1 : 0;
        notificationId = action.equals("system_message") ? 100 : 101;
        channelId = action.equals("system_message") ? "channel_01" : "channel_02";
        title = action.equals("system_message") ? "系统消息" : "咨询消息";
        showNotification(action);
    }

    public void postNotification() {
        // Posting again with the same id replaces the earlier notification of that kind instead of
        // adding another.
        notificationManager.notify(notificationId, notification);
    }
}
