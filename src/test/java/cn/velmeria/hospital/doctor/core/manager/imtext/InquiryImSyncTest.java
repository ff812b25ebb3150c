/*
 * Follows MsgManager from login through the offline sync and one live socket message, against
 * AppRun's fake backend. A helper loads a session from the message cache through its callback,
 * polling until the callback answers. The first test checks the sync request fields, the stored
 * patient name and the unread count after a pushed frame. It then checks that a second login syncs
 * from msg_id 15. The second test checks the category and visibility of the notification that same
 * frame posts.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After login the IM manager syncs the offline messages, opens the socket, stores what
 * arrives on it, and the next sync starts after the newest message it has.
 */
@RunWith(RobolectricTestRunner.class)
public class InquiryImSyncTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    /**
     * The cache answers through a callback, so the session is caught in a one-slot array and
     * polled until it is set.
     */
    private static MsgSessionInfo session(MsgManager manager, String inquiryId) throws InterruptedException {
        MsgSessionInfo[] found = {null};
        manager.getMsgCache().loadSession(inquiryId, (code, session) -> found[0] = session);
        AppRun.until(() -> found[0] != null);
        return found[0];
    }

    @Test
    public void offlineAndLiveMessagesAreStoredAndTheNextSyncGoesOnFromThem() throws Exception {
        run.server.answer("path:im/info", TwRun.inquiry("3001", 2001, "李四", 1));
        MsgManager manager = TwRun.loginWith(run, TwRun.start(11, "3001", 2001, "李四", TwRun.now() - 300));
        JSONObject firstSync = run.server.requests("path:doctor/msg/list").get(0);
        // The first sync starts from msg_id 0 because nothing is stored yet.
        assertEquals(0, firstSync.getInt("msg_id"));
        assertEquals(1001, firstSync.getInt("doc_id"));
        assertEquals("李四", session(manager, "3001").getPatientName());

        // The push waits for a socket connection, or the frame would have no receiver.
        AppRun.until(() -> run.server.socketConnections() > 0);
        run.server.pushSocket(TwRun.frame(15, 2001, 1, new JSONObject().put("iid", "3001").put("aid", 2001)
                .put("ct", "还在吗")));
        // The lambda must catch InterruptedException, because session declares it and a
        // BooleanSupplier cannot throw checked exceptions.
        AppRun.until(() -> {
            try {
                return "还在吗".equals(MsgManager.getMsgSummary(session(manager, "3001").getLastMsgInfo()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2, session(manager, "3001").getUnreadCount());

        TwRun.login(run);
        AppRun.until(() -> run.server.requests("path:doctor/msg/list").size() == 2);
        // The second sync asks from msg_id 15, the id of the frame just pushed. This shows that
        // live messages, once stored, move the sync point forward.
        assertEquals(15, run.server.requests("path:doctor/msg/list").get(1).getInt("msg_id"));
    }

    @Test
    public void aLiveMessagePostsAPublicMessageNotification() throws Exception {
        run.server.answer("path:im/info", TwRun.inquiry("3001", 2001, "李四", 1));
        TwRun.loginWith(run, TwRun.start(11, "3001", 2001, "李四", TwRun.now() - 300));
        AppRun.until(() -> run.server.socketConnections() > 0);
        run.server.pushSocket(TwRun.frame(15, 2001, 1, new JSONObject().put("iid", "3001").put("aid", 2001)
                .put("ct", "还在吗")));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.until(() -> shadowOf(notifications).getNotification(101) != null);
        Notification posted = shadowOf(notifications).getNotification(101);
        // A message category with public visibility lets the full notice show on a secure lock
        // screen.
        assertEquals(Notification.CATEGORY_MESSAGE, posted.category);
        assertEquals(Notification.VISIBILITY_PUBLIC, posted.visibility);
    }
}
