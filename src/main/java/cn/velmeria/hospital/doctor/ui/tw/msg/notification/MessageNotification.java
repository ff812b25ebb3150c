/*
 * Builds and posts one high-priority status-bar notification that opens MainActivity when tapped,
 * with one set of settings for system messages and another for every other type. Callers construct
 * it, call the public init with a message and a type, then call showNotify. init fills the manager
 * and notification fields that showNotify reads, so calling showNotify first fails. The public
 * init picks the request code, notification id, channel id and channel name from the type. The
 * private init then registers the channel or sound, builds the notification and vibrates.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.notification;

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
 * 通知栏提示
 * */
public class MessageNotification {

    /**
     * Only these two values are checked, and any type other than MSG_TYPE_SYSTEM gets the inquiry
     * settings in init.
     */
    public static final String MSG_TYPE_SYSTEM = "system_message";
    public static final String MSG_TYPE_INQUIRY = "inquiry_message";

    /**
     * A raw resource id is appended to this prefix to form the sound URI.
     */
    private static final String PACKAGE_URI = "android.resource://cn.velmeria.hospital.doctor/";

    private Context context;
    /**
     * For the system type init keeps the current value; for any other type it replaces it with
     * "channel_02".
     */
    private String channelId = "channel_01";
    private String description;

    private NotificationManager notificationManager;
    private Notification notification;

    private String inquiryId;
    private String msgId;

    private int requestCode = 0;
    /**
     * The id is fixed per type (100 for system, 101 otherwise), so a new notification of the same
     * type replaces the earlier one instead of stacking.
     */
    private int notifyId = 100;

    public MessageNotification() {
        context = AppApplication.getInstance().getApplicationContext();
    }

    /**
     * The message is read only for the inquiry type, where it must be a MsgInfo, and a null type
     * throws.
     */
    public void init(Object msginfo, String type) {
        if (type.equals(MSG_TYPE_INQUIRY)) {
            inquiryId = ((MsgInfo) msginfo).getInquiryId() + "";
        }
        // Separate request codes keep the PendingIntents of the two types distinct, so
        // FLAG_UPDATE_CURRENT only updates the intent of the same type.
        requestCode = type.equals(MSG_TYPE_SYSTEM) ? 0 : 1;
        notifyId = type.equals(MSG_TYPE_SYSTEM) ? 100 : 101;
        channelId = type.equals(MSG_TYPE_SYSTEM) ? channelId : "channel_02";
        description = type.equals(MSG_TYPE_SYSTEM) ? "系统消息" : "咨询消息";

        init(type);
    }

    private void init(String type) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = Uri.parse(PACKAGE_URI + R.raw.notify_4);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // From Android 8.0 the sound is taken from the channel, so it is set there; older versions
        // set it on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(sound);
        } else {
            builder.setSound(sound);
        }

        Intent i = getIntent(type);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentText(context.getString(R.string.notification_new_sms));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);

        // This first build is the one kept before Android 5.0, which returns here without
        // category, visibility, full-screen intent or vibration.
        notification = builder.build();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setNumber(20);
        builder.setFullScreenIntent(contentIntent, true);
        // The notification is rebuilt so that the settings just added are in the posted
        // notification.
        notification = builder.build();

        vibrator();
    }

    /**
     * SDK版本26适配通知栏
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Uri sound) {
        // Runs only on 8.0 and newer and after notificationManager is set; the channel uses the
        // type's description as both name and description, high importance, DND bypass and the
        // sound with no audio attributes.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, description, importance);
        notificationChannel.setDescription(description);
        notificationChannel.canBypassDnd();
        notificationChannel.setBypassDnd(true);
        notificationChannel.setSound(sound, null);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * 显示Notification
     */
    public void showNotify() {
        notificationManager.notify(notifyId, notification);
    }

    private Intent getIntent(String type) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Vibrates once for 200 ms if the device has a vibrator; init calls it only on 5.0 and newer.
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) AppApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

}
