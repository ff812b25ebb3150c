/*
 * Drives the app's notification paths through a recorded room session. setUp starts RoomRun with
 * the chat recording, logs in and fetches the NotificationManager. Each test then either pushes a
 * ppcp event through the fake server or hands a MsgInfo straight to MsgManager. The posted notice
 * is read by id from Robolectric's shadow: 4 for group chat, 3 for the message centre and 101 for
 * inquiry messages. Tapping it shows which activity starts and which requests follow.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MessageAllActivity;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import rooms.RoomRun;

/**
 * Local notifications for the messages that arrive, and the screen each one opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifierTest {

    private AppRun run;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start().records("rooms/chat.json");
        run.login();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /**
     * Builds an onRecvGroupMsg push for the given group, with message type 208, sender 1002 and
     * content naming appointment 3002. Each test passes its own msgId.
     */
    private void groupMessage(int groupId, long msgId) throws Exception {
        run.server.pushPpcpEvent("onRecvGroupMsg", 0, new JSONObject().put("_IMid", groupId).put("_msgType", 208)
                .put("_msgID", msgId).put("_senderID", 1002).put("_msgContent", "{\"aid\":3002,\"role\":1}").toString());
    }

    /** Taps the notification: its content intent starts the screen, which then opens. */
    private Activity tap(Notification notification) throws Exception {
        // Sending the PendingIntent makes the shadow application record an activity start instead
        // of launching it, so the next line can read that start back.
        notification.contentIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The recorded intent names the target class. run.open builds and shows that activity with
        // the same intent, so its extras reach the screen.
        return run.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void aGroupMessageIsNotifiedAndTheNoticeOpensItsChat() throws Exception {
        groupMessage(502, 9101);
        AppRun.until(() -> shadowOf(notifications).getNotification(4) != null);
        Notification notice = shadowOf(notifications).getNotification(4);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_statusbar_notification_content),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Activity chat = tap(notice);
        assertEquals(ChatActivity.class, chat.getClass());
        // Opening the chat sends op:100611 with the pushed group id and op:100612 with the
        // appointment id taken from the message content. It also removes notice 4.
        AppRun.until(() -> !run.server.requests("op:100611").isEmpty());
        assertEquals(502, run.server.requests("op:100611").get(0).getInt("group_id"));
        assertEquals(3002, run.server.requests("op:100612").get(0).getInt("appointment_id"));
        assertNull(shadowOf(notifications).getNotification(4));
    }

    /** With real graphics the art decodes: the notice has its large icon, the schedule its faces. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGroupNoticeHasItsLargeIconAndTheScheduleFacesDecode() throws Exception {
        groupMessage(502, 9104);
        AppRun.until(() -> shadowOf(notifications).getNotification(4) != null);
        assertNotNull(shadowOf(notifications).getNotification(4).getLargeIcon());
        // Each of the three mipmaps must decode to a bitmap; null would mean the file could not be
        // decoded.
        for (int art : new int[]{R.mipmap.ic_doctor_detail_smile, R.mipmap.ic_doctor_detail_cry, R.mipmap.ic_doctor_detail_decommend}) {
            assertNotNull(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), art));
        }
    }

    @Test
    public void aMessageOfTheOpenChatIsShownThereAndNotNotified() throws Exception {
        // The chat for appointment 3002 and group 502 is already open when the message arrives.
        Activity chat = run.open(ChatActivity.class, RoomRun.intentOf(c -> ChatActivity.startChatActivity(c, 3002, 502)));
        groupMessage(502, 9102);
        // Waits until the open chat's view tree shows the chat_video_start text, which is how this
        // message is displayed.
        AppRun.until(() -> Screens.texts(chat.getWindow().getDecorView()).contains(chat.getString(R.string.chat_video_start)));

        // While its own chat is open, a group 502 message posts no notice.
        assertNull(shadowOf(notifications).getNotification(4));
        // A message for group 501 does post a notice. Waiting for it also gives any late duplicate
        // time to appear in the open chat, which the frequency check then rules out.
        groupMessage(501, 9103);
        AppRun.until(() -> shadowOf(notifications).getNotification(4) != null);
        assertEquals(1, java.util.Collections.frequency(Screens.texts(chat.getWindow().getDecorView()),
                chat.getString(R.string.chat_video_start)));
    }

    @Test
    public void aMessageCentreMessageIsNotifiedAndOpensTheCentre() throws Exception {
        // This notice comes from an onSendAction push rather than a group message. It lands under
        // id 3 with the new-message title and opens MessageAllActivity.
        run.server.pushPpcpEvent("onSendAction", 0, "{\"_msgType\":91,\"_senderID\":2001,\"_msgContent\":\"平台维护通知\"}");
        AppRun.until(() -> shadowOf(notifications).getNotification(3) != null);
        Notification notice = shadowOf(notifications).getNotification(3);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_new_message_notice_tips),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MessageAllActivity.class, tap(notice).getClass());
    }

    @Test
    public void anInquiryMessageIsNotifiedAndOpensTheMainScreen() throws Exception {
        MsgInfo message = new MsgInfo();
        message.setSenderId(2001);
        message.setMsgType(1);
        message.setInquiryId("77");
        // The test reads notice 101 right after this call without waiting, so notifyListeners with
        // sync false posts it during the call.
        AppApplication.getInstance().getManager(MsgManager.class).notifyListeners(message, false);

        Notification notice = shadowOf(notifications).getNotification(101);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_new_sms),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class, tap(notice).getClass());
    }

    @Test
    public void ownAndSyncedInquiryMessagesAreNotNotified() throws Exception {
        MsgManager manager = AppApplication.getInstance().getManager(MsgManager.class);
        MsgInfo own = new MsgInfo();
        own.setSenderId(manager.getUserId());
        own.setMsgType(1);
        // One message from the logged-in user with sync false, and one from another user with sync
        // true. Neither may post any notice at all, not just none under id 101.
        manager.notifyListeners(own, false);
        MsgInfo synced = new MsgInfo();
        synced.setSenderId(2001);
        synced.setMsgType(1);
        manager.notifyListeners(synced, true);

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
