/*
 * Receives Meizu push SDK callbacks and passes the ones the app uses to the shared PushManager
 * singleton. A registration result stores its push id as the "meizu" token. An arrived
 * notification is only logged. A clicked notification's content goes to the manager's message
 * handler. The tag, alias, switch, unregister and notification-builder callbacks are empty, so
 * those results have no effect here.
 */
package cn.velmeria.hospital.doctor.push.meizu;

import android.content.Context;

import cn.velmeria.doctorlibrary.util.log.Logger;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import app.push.PushManager;

public class MeizuPushMsgReciver extends MzPushMessageReceiver {

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        String pushId = registerStatus.getPushId();
        // The id is stored under the "meizu" key, which keeps it apart from the tokens saved by
        // the other vendors' receivers.
        PushManager.getInstance().savePushToken("meizu", pushId);
        Logger.logI("tag_common", "魅族推送注册结果:" + registerStatus);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        PushManager.getInstance().log("魅族推送消息到达");
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The superclass handling runs first, before the content is handed on.
        super.onNotificationClicked(context, mzPushMessage);
        String selfDefineContentString = mzPushMessage.getSelfDefineContentString();
        String content = mzPushMessage.getContent();
        // The handler gets the plain content, type 0 and source "meizu", the same call shape the
        // Xiaomi receiver uses for clicks.
        PushManager.getInstance().getMessageHandler().handleMessage(context, 0, content, "meizu");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }
}
