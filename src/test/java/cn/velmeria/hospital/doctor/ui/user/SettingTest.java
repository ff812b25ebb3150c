package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import androidx.test.platform.app.InstrumentationRegistry;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import user.UserSession;

/**
 * The settings of the user centre — the notification switch, logging out and cancelling
 * the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SettingTest {

    private AppRun run;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before AppRun.start, and the records are loaded before any screen opens, so the
        // first requests find their answers already queued.
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json");
        main = UserRun.openUserCentre(run);
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * Looked up from the application on every call, so each assertion reads the session as it is
     * at that moment.
     */
    private static UserSession session() {
        return AppApplication.getInstance().getManager(UserSession.class);
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        Activity setting = UserRun.openMenu(run, main, "设置");
        // Screens.show gives the simple class name plus the visible texts in layout order, so this
        // pins both the screen that opened and its exact rows, including the notification state.
        assertEquals("SettingActivity [设置, 消息通知, 已开启, 修改密码, 注销账号, 退出登录]", Screens.show(setting));

        AppRun.click(setting, R.id.act_setting_logout_btn);
        UserRun.answerDialog("确定");
        // nextIntent settles and polls up to 200 times, looking at intents started by the screen
        // and then by the application, and fails if none appears.
        Intent login = run.nextIntent(setting);

        assertEquals(LoginMessageActivity.class.getName(), login.getComponent().getClassName());
        // The flag is tested as a bit of the mask, so other flags set alongside it don't matter.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(setting.isFinishing());
        assertFalse(session().isLogin());
        AppRun.until(() -> !run.server.requests("ppcp:logout").isEmpty());
    }

    @Test
    public void aLogoutNotConfirmedKeepsTheSession() throws Exception {
        Activity setting = UserRun.openMenu(run, main, "设置");
        AppRun.click(setting, R.id.act_setting_logout_btn);
        UserRun.answerDialog("取消");

        assertFalse(setting.isFinishing());
        assertTrue(session().isLogin());
    }

    @Test
    public void aCancelledAccountIsLoggedOut() throws Exception {
        // The success answer with null data is queued before the screen opens, so the cancellation
        // request finds it.
        run.answer("op:6018", null);
        Activity setting = UserRun.openMenu(run, main, "设置");
        AppRun.click(setting, R.id.act_setting_cancel_account_stv);
        UserRun.answerDialog("确定");
        Intent login = run.nextIntent(setting);

        assertEquals(LoginMessageActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("账号已注销", MainRun.latestToast());
        // Exactly one request, so confirming once sends the call only once.
        assertEquals(1, run.server.requests("op:6018").size());
        assertFalse(session().isLogin());
    }

    @Test
    public void aRefusedCancellationKeepsTheSession() throws Exception {
        // The route answers with an error code instead, so no login screen is started and the test
        // waits for the failure toast.
        run.server.answerError("op:6018", 1020001, "");
        Activity setting = UserRun.openMenu(run, main, "设置");
        AppRun.click(setting, R.id.act_setting_cancel_account_stv);
        UserRun.answerDialog("确定");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("注销失败，请稍后重试");

        assertFalse(setting.isFinishing());
        assertTrue(session().isLogin());
    }

    @Test
    public void theNotificationSettingOpensTheSystemPageAndShowsItsStateOnReturn() throws Exception {
        Activity setting = UserRun.openMenu(run, main, "设置");
        AppRun.click(setting, R.id.act_setting_message_stv);
        Activity message = UserRun.next(run, setting);
        // Before anything changes, the row shows the enabled label.
        assertTrue(Screens.texts(message.findViewById(R.id.act_sys_notify_set_stv)).contains("已开启"));

        // the system has a page for the app's notifications
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "NotificationSettings";
        // Registering a resolve entry for the action makes the shadow package manager report an
        // activity that handles it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), page);
        AppRun.click(message, R.id.act_sys_notify_set_stv);
        Intent system = run.nextIntent(message);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        // The intent must name the app's own package, so the system page opens on this app's
        // notifications.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // the user turns notifications off there and comes back
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the shadow's flag changes; the screen learns of it only when it reads the state
        // again.
        shadowOf(notifications).setNotificationsEnabled(false);
        // Pausing and then resuming imitates coming back from the system page. The label can only
        // change on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(message);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(message);
        // Lets work the resume posted to the main looper run before the label is read.
        AppRun.settle();
        assertTrue(Screens.texts(message.findViewById(R.id.act_sys_notify_set_stv)).contains("已关闭"));
    }
}
