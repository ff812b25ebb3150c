/*
 * Receives Xiaomi push SDK callbacks and keeps the results of its client commands in instance
 * fields. A successful register command stores the registration id and saves it as the "xiaomi"
 * token. Alias, topic and accept-time results update their own fields. After each command result,
 * the current alias is passed to the push client, which must implement PushAliasSyncer. Clicked
 * notifications go to the message handler with type 0, while arrived notifications and
 * pass-through messages are only logged.
 */
package cn.velmeria.hospital.doctor.push.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.push.PushManager;

import java.util.List;

import pushclient.PushAliasSyncer;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    private String mRegId;   // 注册ID，用户在小米push的唯一标识
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mUserAccount;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1L;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // These are the first and second command arguments, or null when the list is missing or
        // too short. For register, the first one is the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success. On any other code mRegId keeps its previous value,
            // so the log below can show null or an earlier id.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
        // This method only logs the id; the token itself is saved in onCommandResult.
        PushManager.getInstance().log("小米推送客户端发送注册命令消息后返回响应onReceiveRegisterResult: " + mRegId);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushManager.getInstance().log("小米推送客户端向服务器发送命令后返回响应onCommandResult: " + miPushCommandMessage.getReason());

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;

                PushManager.getInstance().savePushToken("xiaomi", mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {

                // Both set-alias and unset-alias write their first argument into mAlias, and the
                // sync call at the end of this method receives that value.
                mAlias = cmdArg1;
            }

        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }

        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }

        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // accept-time carries two arguments, the start and the end of the window, in that
                // order.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
        // The alias sync after this log runs for every command result, whatever its kind or
        // outcome. It passes null until an alias command has succeeded on this object. The cast
        // fails unless the push client implements PushAliasSyncer.
        PushManager.getInstance().log("小米推送客户端向服务器发送命令后返回响应mRegId: " + mRegId);
        ((PushAliasSyncer) PushManager.getInstance().getPushClient()).syncAlias(context, mAlias);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // The superclass handling runs before the content is logged.
        super.onNotificationMessageArrived(context, miPushMessage);
        PushManager.getInstance().log("小米推送通知栏消息到达: " + miPushMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        String content = miPushMessage.getContent();
        // The click content is passed on with type 0 and source "xiaomi".
        PushManager.getInstance().getMessageHandler().handleMessage(context, 0, content, "xiaomi");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        PushManager.getInstance().log("小米推送透传消息到达: " + miPushMessage.getContent());
    }
}
