/*
 * Checks UserSession directly. Its event handlers are called as the signalling client would call
 * them, and its database-backed calls (loadUserInfo, reLogin, clearLoginInfo) run against the
 * app's t_user_info table. setUp drops the database helper singleton, so each test's new
 * application works on its own database, then takes the session from the application's managers.
 * Answers that arrive asynchronously are awaited with Waiting.until. The tests keep two states
 * apart: isLogin means logged in, and isOnLogin means that login is currently connected.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import app.database.DoctorDatabaseHelper;

import backend.Waiting;

import cn.velmeria.hospital.doctor.core.AppApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private UserSession session;

    @Before
    public void setUp() throws Exception {
        // The database helper is a process-wide singleton; each test has a new application.
        Field instance = DoctorDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target is ignored for a static field; clearing it makes getInstance build the
        // helper again for this test's application.
        instance.set(null, null);
        session = AppApplication.getInstance().getManager(UserSession.class);
    }

    /**
     * Writes one user row straight into the database; is_using 1 marks it as the user in use,
     * which the loading tests depend on.
     */
    private static void storeUser(int userId, String authKey, int isUsing) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("account_type", 1);
        values.put("user_name", "张医生");
        values.put("phone_num", "8613800000000");
        values.put("login_auth_key", authKey);
        values.put("pes_ip", 16777343);
        values.put("pes_port", 9000);
        values.put("is_using", isUsing);
        values.put("last_login_dt", "2024-01-01 08:00:00");
        DoctorDatabaseHelper.getInstance().getWritableDatabase().insert("t_user_info", null, values);
    }

    @Test
    public void aLoginEventWithResultZeroLogsIn() {
        List<int[]> changes = new ArrayList<>();
        // Collects each (code, state) pair the session reports, so the test can count
        // notifications.
        session.addLoginStateListener((code, state) -> changes.add(new int[]{code, state}));

        assertFalse(session.isLogin());
        assertFalse(AppApplication.getInstance().isLogin());

        // The PES session alone is not a login.
        session.onLoginStateChanged(0, UserSession.STATE_CONNECTED, null);
        assertFalse(session.isLogin());
        // A connected event gives no login and no notification.
        assertTrue(changes.isEmpty());

        session.onLoginStateChanged(0, UserSession.STATE_LOGIN, "{}");
        assertTrue(session.isLogin());
        assertTrue(session.isOnLogin());
        assertTrue(AppApplication.getInstance().isLogin());
        // Exactly one notification for the login, with code 0 and STATE_LOGIN.
        assertEquals(1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(UserSession.STATE_LOGIN, changes.get(0)[1]);
    }

    @Test
    public void goingOfflineKeepsTheLoginButNotTheConnection() {
        session.onLoginStateChanged(0, UserSession.STATE_LOGIN, "{}");

        // Going offline keeps isLogin but clears isOnLogin, both in the session and in the
        // application.
        session.onOffline(0, "{}");
        assertTrue(session.isLogin());
        assertFalse(session.isOnLogin());
        assertFalse(AppApplication.getInstance().isOnLogin());

        session.onLoginStateChanged(0, UserSession.STATE_CONNECTED, null);
        // A later STATE_CONNECTED event restores the connection without a new login event.
        assertTrue(session.isOnLogin());
    }

    @Test
    public void aFailedLoginEventLogsOut() {
        List<Integer> codes = new ArrayList<>();
        session.onLoginStateChanged(0, UserSession.STATE_LOGIN, "{}");
        // Added after the successful login, so only the failure below is recorded.
        session.addLoginStateListener((code, state) -> codes.add(code));

        // A non-zero code on a STATE_LOGIN event counts as a failed login.
        session.onLoginStateChanged(1030004, UserSession.STATE_LOGIN, null);

        assertFalse(session.isLogin());
        assertFalse(session.isOnLogin());
        assertEquals(1, codes.size());
        assertEquals(1030004, (int) codes.get(0));
    }

    @Test
    public void reLoginWhileLoggedInAnswersZero() throws Exception {
        List<Integer> results = new ArrayList<>();
        session.onLoginStateChanged(0, UserSession.STATE_LOGIN, "{}");
        session.setOnReLoginListener(results::add);

        session.reLogin();

        // reLogin answers through its listener asynchronously, hence the wait.
        Waiting.until(() -> !results.isEmpty());
        assertEquals(0, (int) results.get(0));
    }

    @Test
    public void reLoginWithoutAStoredLoginFails() throws Exception {
        List<Integer> results = new ArrayList<>();
        session.setOnReLoginListener(results::add);

        session.reLogin();

        Waiting.until(() -> !results.isEmpty());
        // With no stored login, reLogin answers 1030004, the same code as the failed login event
        // above.
        assertEquals(1030004, (int) results.get(0));
        assertFalse(session.isLogin());
    }

    @Test
    public void theStoredUserIsLoadedAfterARestart() throws Exception {
        storeUser(1001, "key-1001", 1);
        List<UserInfo> loaded = new ArrayList<>();

        session.loadUserInfo(new UserSession.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                loaded.add(userInfo);
            }

            @Override
            public void onUserInfoError() {
            }
        });

        Waiting.until(() -> !loaded.isEmpty());
        UserInfo info = loaded.get(0);
        assertEquals(1001, info.getUserId());
        assertEquals("8613800000000", info.getPhoneNum());
        assertEquals("key-1001", info.getLoginAuthKey());
        assertEquals(1001, session.getUserId());
        // Loading also sets the user id on the session and the user on the application.
        assertEquals(1001, AppApplication.getInstance().getUserInfo().getUserId());
        // Being stored is not being logged in: that takes the signalling login.
        assertFalse(session.isLogin());
    }

    @Test
    public void nobodyIsLoadedWhenNoUserIsInUse() throws Exception {
        // Stored with is_using 0, so no row counts as in use.
        storeUser(1002, "key-1002", 0);
        List<Boolean> answered = new ArrayList<>();
        UserInfo[] loaded = new UserInfo[1];

        session.loadUserInfo(new UserSession.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                loaded[0] = userInfo;
                answered.add(true);
            }

            @Override
            public void onUserInfoError() {
                answered.add(false);
            }
        });

        Waiting.until(() -> !answered.isEmpty());
        assertTrue(answered.get(0));
        // With no user in use, the success callback still fires, but with null; onUserInfoError is
        // not called.
        assertNull(loaded[0]);
        // The user id stays 0 when nobody is loaded.
        assertEquals(0, session.getUserId());
    }

    @Test
    public void clearingTheLoginInfoEndsTheLoginAndTheStoredOne() throws Exception {
        storeUser(1003, "key-1003", 1);
        // getUserId gives 1003 straight after the row is written, with no loadUserInfo call.
        assertEquals(1003, session.getUserId());
        session.onLoginStateChanged(0, UserSession.STATE_LOGIN, "{}");

        session.clearLoginInfo();

        assertFalse(session.isLogin());
        // The screens still open keep the user.
        assertEquals(1003, session.getUserId());
        // The database update lands asynchronously; the row must remain with is_using 0 and a null
        // auth key.
        Waiting.until(() -> {
            Cursor cursor = DoctorDatabaseHelper.getInstance().getWritableDatabase()
                    .rawQuery("SELECT is_using, login_auth_key FROM t_user_info WHERE user_id = ?", new String[]{"1003"});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) == 0 && cursor.isNull(1);
            } finally {
                cursor.close();
            }
        });
    }

    @Test
    public void theAdminStateComesFromTheCheckAdminEvent() {
        assertFalse(session.isAdmin());

        session.onCheckAdminInfo(0, "{\"_isAdmin\":1}");
        assertTrue(session.isAdmin());
        // _isAdmin 1 sets both isAdmin and isAdminUser.
        assertTrue(session.isAdminUser());

        session.onCheckAdminInfo(0, "{\"_isAdmin\":0}");
        // A later event with _isAdmin 0 clears isAdmin again.
        assertFalse(session.isAdmin());
    }
}
