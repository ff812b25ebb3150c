/*
 * Handles HMS push callbacks. The send-success, send-error and message-received callbacks each
 * send a broadcast with the same action, limited to this app's package, carrying a "method" extra
 * that names the callback and a "msg" extra with a readable summary; a received message is then
 * handed to handleRemoteMessage. A new token is not broadcast but stored in PushManager.
 */
package cn.velmeria.hospital.doctor.push.huawei;

import android.content.Intent;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;

import app.push.PushManager;

import java.util.Arrays;

/**
 * @Description: 华为推送服务
 */
public class HuaWeiPushService extends HmsMessageService {

    /**
     * 消息发送成功时调用
     */
    @Override
    public void onMessageSent(String msgId) {

        StringBuilder sb = new StringBuilder();
        sb.append("onMessageSent called, Message id:").append(msgId);

        // 获取消息发送状态
        Intent sentIntent = new Intent();

        // 动作：应该是用来标识广播接收器接收的消息
        sentIntent.setAction("com.huawei.codelabpush.action");
        // setPackage limits delivery to receivers inside this app, so the status text is not sent
        // to other apps.
        sentIntent.setPackage(getPackageName());
        // All three callbacks share one action, so receivers tell them apart by this "method"
        // value: onMessageSent, onSendError or onMessageReceived.
        sentIntent.putExtra("method", "onMessageSent");
        sentIntent.putExtra("msg", "onMessageSent called, Message id:" + msgId);
        sendBroadcast(sentIntent);

    }

    /**
     * 消息发送失败时调用
     */
    @Override
    public void onSendError(String msgId, Exception exception) {
        StringBuilder sb = new StringBuilder();
        sb.append("onSendError called, message id:").append(msgId).append(", ErrCode:")
                .append(((SendException) exception).getErrorCode()).append(", description:")
                .append(exception.getMessage());

        // 获取消息发送异常状态
        Intent errIntent = new Intent();

        // 动作：应该是用来标识广播接收器接收的消息
        errIntent.setAction("com.huawei.codelabpush.action");
        errIntent.setPackage(getPackageName());
        errIntent.putExtra("method", "onSendError");
        // The error code is read through a cast, so the exception passed in is expected to be a
        // SendException; any other type makes the cast throw before the broadcast is sent.
        errIntent.putExtra("msg", "onSendError called, message id:" + msgId + ", ErrCode:" + ((SendException) exception).getErrorCode()
                + ", description:" + exception.getMessage());
        sendBroadcast(errIntent);
    }

    /**
     * 当接收到Push消息时，华为PUSH SDK会自动调用这个方法
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A null message returns here, so no broadcast is sent and handleRemoteMessage is not
        // called.
        if (message == null) {
            return;
        }

        // getCollapseKey方法
        StringBuilder sb = new StringBuilder();
        sb.append("getCollapseKey: ").append(message.getCollapseKey());

        // getData方法
        sb.append("\n getData: ").append(message.getData());

        // getFrom方法
        sb.append("\n getFrom: ").append(message.getFrom());

        // getTo方法
        sb.append("\n getTo: ").append(message.getTo());

        // getMessageId方法
        sb.append("\n getMessageId: ").append(message.getMessageId());

        // getOriginalUrgency方法
        sb.append("\n getOriginalUrgency: ").append(message.getOriginalUrgency());

        // getUrgency方法
        sb.append("\n getUrgency: ").append(message.getUrgency());

        // getSendTime方法
        sb.append("\n getSendTime: ").append(message.getSentTime());

        // getMessageType方法
        sb.append("\n getMessageType: ").append(message.getMessageType());

        // getTtl方法
        sb.append("\n getTtl: ").append(message.getTtl());

        // getNotification方法
        RemoteMessage.Notification notification = message.getNotification();
        // The notification fields are read only when getNotification returns a non-null part;
        // otherwise only the message-level fields are appended.
        if (notification != null) {
            String imageUrl = notification.getImageUrl(); // 获取推送消息的图片url
            sb.append("\n getImageUrl: ").append(imageUrl);
            String title = notification.getTitle();
            sb.append("\n getTitle: ").append(title);
            String titleLocalizationKey = notification.getTitleLocalizationKey(); // 获取通知消息的title key
            sb.append("\n getTitleLocalizationKey: ").append(titleLocalizationKey);
            String[] titleLocalizationArgs = notification.getTitleLocalizationArgs(); // 通知消息的title的参数
            sb.append("\n getTitleLocalizationArgs: ").append(Arrays.toString(titleLocalizationArgs));
            String body = notification.getBody();
            sb.append("\n getBody: ").append(body);
            String bodyLocalizationKey = notification.getBodyLocalizationKey(); // 获取通知消息的内容key
            sb.append("\n getBodyLocalizationKey: ").append(bodyLocalizationKey);
            String[] bodyLocalizationArgs = notification.getBodyLocalizationArgs(); // 通知消息的内容的参数
            sb.append("\n getBodyLocalizationArgs: ").append(Arrays.toString(bodyLocalizationArgs));
            String icon = notification.getIcon(); // 获取通知消息的icon
            sb.append("\n getIcon: ").append(icon);
            String sound = notification.getSound(); // 获取通知的提示音
            sb.append("\n getSound: ").append(sound);
            String tag = notification.getTag(); // 获取相同特性通知的分组标识
            sb.append("\n getTag: ").append(tag);
            String color = notification.getColor(); // 获取通知的框架颜色
            sb.append("\n getColor: ").append(color);
            String clickAction = notification.getClickAction(); // 获取点击打开的action
            sb.append("\n getClickAction: ").append(clickAction);
            String channelId = notification.getChannelId(); //获取push消息的通道
            sb.append("\n getChannelId: ").append(channelId);
            String link = notification.getLink();            // 获取点击打开的链接
            sb.append("\n getLink: ").append(link);
            Integer notifyId = notification.getNotifyId();            // 获取通知消息的ID
            sb.append("\n getNotifyId: ").append(notifyId);
        }

        // 广播接收器接收推送消息
        Intent intent = new Intent();
        // Same action and package limit as the two send callbacks, so one receiver registration
        // catches all three kinds of broadcast.
        intent.setAction("com.huawei.codelabpush.action");
        intent.setPackage(getPackageName());
        intent.putExtra("method", "onMessageReceived");
        // The summary carries only the message id and the data payload, in the form
        // "onMessageReceived called, message id:<id>, payload data:<data>"; none of the
        // notification fields are included.
        intent.putExtra("msg", "onMessageReceived called, message id:" + message.getMessageId() + ", payload data:" + message.getData());
        sendBroadcast(intent);

        // Runs after the broadcast, so receivers are notified first.
        handleRemoteMessage(message);
    }


    /**
     * 当刷新华为的push Token时，会自动调用这个方法
     */
    @Override
    public void onNewToken(String token) {
        // Passes each refreshed token to the shared PushManager under the "huawei" label; token
        // changes produce no broadcast.
        PushManager.getInstance().setToken("huawei", token);
    }

    private void handleRemoteMessage(RemoteMessage message) {
    }
}
