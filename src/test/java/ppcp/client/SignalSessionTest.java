package ppcp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import java.util.List;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import rooms.RoomRun;
import user.UserSession;

/**
 * The signalling session, kept alive by the alarm its client sets when it opens,
 * followed through the server's events, and told when the app goes to the background and back.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalSessionTest {

    private AppRun run;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
        // Taken from this test's application, so shadowOf(alarms) sees only the alarms this run's
        // app set.
        alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    private static UserSession session() {
        return AppApplication.getInstance().getManager(UserSession.class);
    }

    /** Fires the next alarm the app set, as the system would. */
    private ShadowAlarmManager.ScheduledAlarm fireAlarm() throws Exception {
        // Peeks the earliest scheduled alarm and has the shadow deliver it; settle lets the app
        // handle the intent before the caller checks.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(alarm);
        AppRun.settle();
        return alarm;
    }

    @Test
    public void theAlarmKeepsTheLoggedInSessionAliveEveryFiveMinutes() throws Exception {
        run.login();
        // Queued before the alarm fires; as the last queued envelope it keeps answering any later
        // keep-alive too.
        run.server.answer("ppcp:keepAlive", RoomRun.ppcp("onKeepAlive", 0, "{}"));

        fireAlarm();
        // The keep-alive reaches the server over HTTP on another thread, so the test polls for it.
        AppRun.until(() -> !run.server.requests("ppcp:keepAlive").isEmpty());

        assertEquals(1001, run.server.requests("ppcp:keepAlive").get(0).getInt("_userID"));
        long next = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        long inFiveMinutes = System.currentTimeMillis() + 5 * 60 * 1000;
        // The next alarm must fall within 10 s of now plus 300000 ms: with now at 1000000 it must
        // lie between 1290001 and 1309999.
        assertTrue(Math.abs(next - inFiveMinutes) < 10000);
        assertTrue(session().isOnLogin());
    }

    @Test
    public void noKeepAliveIsSentWhileLoggedOut() throws Exception {
        fireAlarm();
        AppRun.settle();

        assertTrue(run.server.requests("ppcp:keepAlive").isEmpty());
        // Even without a login, an alarm is still scheduled after the fired one.
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm() != null);
    }

    @Test
    public void aFailedKeepAliveMarksTheSessionOffline() throws Exception {
        run.login();
        // A non-zero type in the onKeepAlive event is the failure case.
        run.server.answer("ppcp:keepAlive", RoomRun.ppcp("onKeepAlive", 1030001, "{}"));

        fireAlarm();
        AppRun.until(() -> !session().isOnLogin());

        // Going offline keeps the login; only isOnLogin turns false.
        assertTrue(session().isLogin());
    }

    @Test
    public void theAdminStateIsAskedAfterTheLogin() throws Exception {
        // Queued before login so that the check sent after login finds its answer.
        run.server.answer("ppcp:checkAdminInfo", RoomRun.ppcp("onCheckAdminInfo", 0, "{\"_isAdmin\":1}"));
        run.login();
        AppRun.until(() -> session().isAdmin());

        assertFalse(run.server.requests("ppcp:checkAdminInfo").isEmpty());
    }

    @Test
    public void theServerIsToldWhenTheMainScreenGoesToTheBackgroundAndComesBack() throws Exception {
        run.records("main/tabs.json");
        run.server.answer("ppcp:enterBackground", new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        run.login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        // Setup may already have sent enterBackground, so the later counts are taken relative to
        // this one.
        int before = run.server.requests("ppcp:enterBackground").size();

        main.pause().stop();
        AppRun.until(() -> run.server.requests("ppcp:enterBackground").size() == before + 1);
        main.restart().resume();
        AppRun.until(() -> run.server.requests("ppcp:enterBackground").size() == before + 2);

        List<JSONObject> sent = run.server.requests("ppcp:enterBackground");
        assertEquals(1001, sent.get(before).getInt("_userID"));
        // _enterType 1 is sent on going to the background, and 0 on coming back.
        assertEquals(1, sent.get(before).getInt("_enterType"));
        assertEquals(0, sent.get(before + 1).getInt("_enterType"));
    }
}
