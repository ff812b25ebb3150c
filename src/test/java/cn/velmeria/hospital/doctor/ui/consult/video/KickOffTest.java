/*
 * Pushes the onKickOff signalling event through RoomRun's fake server and follows what the app
 * does in three places: over the main screen, with no screen open, and over the login screen. Over
 * the main screen the session is logged out and confirming on the kick-off screen starts the login
 * screen. With no screen open, the next screen opened starts the kick-off screen with pop_to_login
 * set. Over the login screen, confirming only closes the kick-off screen.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rooms.RoomRun;
import user.UserSession;

/**
 * Told that the account logged in elsewhere, and sent back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KickOffTest {

    /**
     * Fake app and server for one test, started in setUp and stopped in tearDown through RoomRun.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    @Test
    public void aDoctorLoggedInElsewhereIsToldAndSentBackToLogin() throws Exception {
        run.login();
        Activity main = run.open(MainActivity.class);

        // The event comes on the signalling channel with code 0 and an empty JSON body.
        run.server.pushPpcpEvent("onKickOff", 0, "{}");
        Activity kickOff = run.next(main);

        assertEquals(KickOffActivity.class, kickOff.getClass());
        assertTrue(Screens.texts(kickOff.getWindow().getDecorView()).contains(kickOff.getString(R.string.video_room_kick_off_tip)));
        // The session is already logged out before anything is clicked.
        assertFalse(AppApplication.getInstance().getManager(UserSession.class).isLogin());
        AppRun.click(kickOff, R.id.activity_kick_off_confirm_tv);
        Intent login = run.nextIntent(kickOff);
        assertEquals(LoginMessageActivity.class.getName(), login.getComponent().getClassName());
        // The kick-off screen closes as the login screen starts.
        assertTrue(kickOff.isFinishing());
    }

    @Test
    public void aKickOffInTheBackgroundIsShownAtTheNextScreen() throws Exception {
        run.login();
        run.server.pushPpcpEvent("onKickOff", 0, "{}");
        // Waits on the session rather than on a screen, since no screen is open to show the event.
        AppRun.until(() -> !AppApplication.getInstance().getManager(UserSession.class).isLogin());

        Activity main = run.open(MainActivity.class);
        Intent kickOff = run.nextIntent(main);
        assertEquals(KickOffActivity.class.getName(), kickOff.getComponent().getClassName());
        // The deferred kick-off screen is started with pop_to_login true.
        assertTrue(kickOff.getBooleanExtra("pop_to_login", false));
    }

    @Test
    public void aKickOffOnTheLoginScreenOnlyTellsIt() throws Exception {
        run.login();
        Activity login = run.open(LoginMessageActivity.class);
        run.server.pushPpcpEvent("onKickOff", 0, "{}");
        Activity kickOff = run.next(login);

        AppRun.click(kickOff, R.id.activity_kick_off_confirm_tv);
        assertTrue(kickOff.isFinishing());
        // Confirming here starts nothing, because the login screen is already underneath.
        assertEquals(null, org.robolectric.Shadows.shadowOf(kickOff).getNextStartedActivity());
    }
}
