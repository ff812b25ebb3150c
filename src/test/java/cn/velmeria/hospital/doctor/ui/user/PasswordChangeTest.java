/*
 * Covers both ways into the password reset screen. One is the forgotten-password link reached
 * through the two login screens, and the other is the settings of a logged-in doctor. fill() types
 * each field in order and requests the code before confirming. The screen must check the inputs,
 * then the phone owner and the account, before it sends the reset. The assertions follow that
 * order through the requests the server recorded.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.LoginActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Resetting a forgotten password from the login screens and changing one's own password
 * from the settings, with the checks the screen makes before it asks the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PasswordChangeTest {

    /**
     * These are the request keys for the code request, the reset and the account check.
     */
    private static final String SEND = "path:wst-api/account/sms/send";
    private static final String RESET = "path:wst-api/account/password/reset";
    private static final String CHECK = "op:100286";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * The code is requested right after the phone is typed, as on the real screen. Each call sends
     * its own code request, unless the phone is refused.
     */
    private static void fill(Activity screen, String phone, String code, String password, String again) throws Exception {
        AppRun.type(screen, R.id.activity_password_change_phonenum_et, phone);
        AppRun.click(screen, R.id.activity_password_change_get_verification_code_btn);
        AppRun.type(screen, R.id.activity_password_change_verification_code_et, code);
        AppRun.type(screen, R.id.activity_password_change_pwd_et, password);
        AppRun.type(screen, R.id.activity_password_change_pwd_sure_et, again);
        AppRun.click(screen, R.id.activity_password_change_confirm_btn);
    }

    /** The settings of a logged-in doctor open the change of his own password. */
    private Activity openChange() throws Exception {
        // The send reply is replaced with code id 32, so these tests run from the settings path
        // rather than the recorded login file.
        run.records("main/tabs.json");
        run.answer(SEND, new JSONObject("{\"smsCodeId\":32}"));
        MainActivity main = UserRun.openUserCentre(run);
        Activity setting = UserRun.openMenu(run, main, "设置");
        AppRun.click(setting, R.id.act_setting_password_stv);
        // The password item of the settings opens the change screen, which this returns.
        return UserRun.next(run, setting);
    }

    @Test
    public void aForgottenPasswordIsResetFromTheLoginScreens() throws Exception {
        // The reset reply is registered with no body, so a success carries no data.
        run.records("login/sms.json").answer(RESET, null);
        Activity login = MainRun.open(LoginMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginMessageActivity.class));
        AppRun.click(login, R.id.activity_login_message_account_login_tv);
        Activity password = UserRun.next(run, login);
        assertEquals(LoginActivity.class, password.getClass());
        AppRun.click(password, R.id.activity_login_found_password_tv);
        Activity reset = UserRun.next(run, password);
        // Reached from the login side, the screen shows its reset wording.
        assertTrue(Screens.show(reset).contains("重置"));

        fill(reset, "13900000000", "1357", "abc123", "abc123");
        Intent main = run.nextIntent(reset);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(UserRun.text(R.string.reset_password_success), MainRun.latestToast());
        assertTrue(reset.isFinishing());
        // As in the SMS login, the account check sends the phone with 86 in front.
        assertEquals("8613900000000", run.server.requests(CHECK).get(0).getString("account_no"));
        JSONObject sent = run.server.requests(RESET).get(0);
        // The code id 31 comes from the recorded send reply of the login file.
        assertEquals(31, sent.getInt("codeId"));
        assertEquals("13900000000", sent.getString("phone"));
        assertEquals("1357", sent.getString("code"));
        // The reset sends the new password as typed.
        assertEquals("abc123", sent.getString("password"));
        assertEquals(3, run.server.requests(SEND).get(0).getInt("type"));
    }

    @Test
    public void aDoctorChangesHisOwnPassword() throws Exception {
        // The account check reply is registered before the screen opens, because the check is sent
        // only during fill.
        run.answer(RESET, null).answer(CHECK, new JSONObject("{\"user_id\":1001,\"is_doctor\":1}"));
        Activity change = openChange();
        assertTrue(Screens.show(change).contains("修改密码"));

        fill(change, "13800000000", "2468", "secret9", "secret9");

        assertEquals(MainActivity.class.getName(), run.nextIntent(change).getComponent().getClassName());
        // Success from the settings uses its own change-success text, not the reset text.
        assertEquals(UserRun.text(R.string.change_password_success), MainRun.latestToast());
        assertEquals("13800000000", run.server.requests(RESET).get(0).getString("phone"));
    }

    @Test
    public void nobodyChangesAnotherDoctorsPassword() throws Exception {
        Activity change = openChange();
        // A phone other than the logged-in doctor's is refused at the get-code click, so not even
        // the code request goes out.
        fill(change, "13900000000", "2468", "secret9", "secret9");

        assertEquals(UserRun.text(R.string.cant_change_others_pwd), MainRun.latestToast());
        assertTrue(run.server.requests(SEND).isEmpty());
        assertTrue(run.server.requests(RESET).isEmpty());
    }

    @Test
    public void theInputIsCheckedBeforeTheAccount() throws Exception {
        Activity change = openChange();
        // The same screen is filled three times, and each time only one input is wrong. A
        // two-digit code is refused first, then a three-character password, then two passwords
        // that differ.
        fill(change, "13800000000", "24", "secret9", "secret9");
        assertEquals(UserRun.text(R.string.login_message_code_error_tip), MainRun.latestToast());
        fill(change, "13800000000", "2468", "abc", "abc");
        assertEquals(UserRun.text(R.string.change_password_password_too_short), MainRun.latestToast());
        fill(change, "13800000000", "2468", "secret9", "secret8");
        assertEquals(UserRun.text(R.string.change_password_diff_password), MainRun.latestToast());
        // All three refusals happen before the account check, so none of them reached the server.
        assertTrue(run.server.requests(CHECK).isEmpty());
    }

    @Test
    public void anAccountThatIsNoDoctorsIsNotReset() throws Exception {
        Activity change = openChange();
        // The reply is set after the screen opened and before fill sends the check, so this reply
        // is the one used.
        run.answer(CHECK, new JSONObject("{\"user_id\":1001,\"is_doctor\":0}"));
        fill(change, "13800000000", "2468", "secret9", "secret9");
        // The check is answered asynchronously, so the test waits for the request and lets the
        // reply be handled before it reads the toast.
        AppRun.until(() -> !run.server.requests(CHECK).isEmpty());
        AppRun.settle();

        assertEquals(UserRun.text(R.string.ret_account_not_is_doctor), MainRun.latestToast());
        assertTrue(run.server.requests(RESET).isEmpty());
    }

    @Test
    public void aRefusedResetShowsItsReasonAndLetsTheUserTryAgain() throws Exception {
        // An error reply is registered for the reset alone, so the code request and the account
        // check still succeed.
        run.server.answerError(RESET, 1010030, "");
        run.answer(CHECK, new JSONObject("{\"user_id\":1001,\"is_doctor\":1}"));
        Activity change = openChange();
        fill(change, "13800000000", "2468", "secret9", "secret9");
        AppRun.until(() -> !run.server.requests(RESET).isEmpty());
        AppRun.settle();

        assertEquals(UserRun.text(R.string.ret_verify_code_err), MainRun.latestToast());
        // After the refusal, the submit label shows again and the screen stays open, so the doctor
        // can retry.
        assertTrue(Screens.show(change).contains(UserRun.text(R.string.change_submit_change)));
        assertTrue(!change.isFinishing());
    }
}
