/*
 * Posts and removes the app's status-bar notifications through a NotificationHelper. init must run
 * first, because every other method uses the context and helper it stores. showNewMessageNotice
 * opens either the assessment screen or the all-messages screen. showGroupMessageNotice opens the
 * chat for one group and appointment. Each notice kind is posted under its own fixed id, 3 and 4.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.main.MessageAllActivity;
import cn.velmeria.hospital.doctor.ui.user.MyAssessActivity;
import cn.velmeria.utils.NotificationHelper;

/**
 * 消息通知
 */
public class MessageNotifier extends BaseManager {
    private Application context;
    private NotificationHelper notificationHelper;

    @Override
    public void init(AppApplication application) {

        context = application;
        notificationHelper = new NotificationHelper(application);
    }

    /**
     * 清除通知
     */
    public void clearNotifications() {
        notificationHelper.cancelAll();

    }

    public void cancelNotification(int notificationId) {
        notificationHelper.cancel(notificationId);
    }


    public void showNewMessageNotice(boolean isAppraise) {
        Intent intent = new Intent();
        // isAppraise picks the screen a tap opens: true opens MyAssessActivity, false opens
        // MessageAllActivity.
        if (isAppraise) {
            intent.setClass(context, MyAssessActivity.class);
        } else {
            intent.setClass(context, MessageAllActivity.class);
        }
        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier PendingIntent for the same
        // component is cancelled and replaced, so a tap always uses the intent built here.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        // The second setDefaults call overrides the first, leaving sound and vibration (1 | 2) as
        // the defaults.
        NotificationCompat.Builder builder = notificationHelper.newBuilder("IMPORTANCE_HIGH")
                .setContentTitle(context.getString(R.string.message_new_message_notice_tips))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(0)
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(1)
                .setDefaults(1 | 2)
                .setSmallIcon(R.mipmap.ic_launcher_small);
        // Uses fixed id 3, the value cancelNotification needs to remove this notice.
        notificationHelper.notify(3, builder);
    }


    /**
     * 显示群消息通知
     */
    public void showGroupMessageNotice(BaseGroupMessageInfo mBaseGroupMessageInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        // PendingIntent matching ignores extras, so every group notice matches the same
        // ChatActivity intent. FLAG_CANCEL_CURRENT below makes the tap carry this group's ids
        // instead of an older set.
        intent.putExtra("extra_data_key_chat_group_id", mBaseGroupMessageInfo.getGroupId());
        intent.putExtra("extra_data_key_chat_appointment_id", mBaseGroupMessageInfo.getAppointmentId());

        // The launcher icon is decoded on every call to serve as the large icon.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = notificationHelper.newBuilder("IMPORTANCE_HIGH")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(0)
                .setOngoing(false)
                .setContentText(context.getString(R.string.chat_statusbar_notification_content))
                .setDefaults(2)
                .setLargeIcon(bitmap)
                .setDefaults(1 | 2)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher_small);
        // Uses fixed id 4, kept apart from the new-message notice's id 3.
        notificationHelper.notify(4, builder);
    }
}
