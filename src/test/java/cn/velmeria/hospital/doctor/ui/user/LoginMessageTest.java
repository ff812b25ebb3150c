/*
 * Drives the SMS-code login screen under Robolectric, with server replies recorded from one file
 * and, in some tests, one reply replaced per request key. Each test opens the screen, types into
 * its fields and clicks its buttons. It then checks the toast, the button state, the intent that
 * leaves the screen and the request bodies the server recorded. The successful path sends the code
 * request, then the account check, then the login itself. Each local check on an invalid input
 * stops before any request goes out.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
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

import user.UserSession;

/**
 * Logging in with the phone number and an SMS code, the checks the screen makes, and the
 * link to the password login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMessageTest {

    /**
     * These are the request keys under which the server records the code request and the code
     * login.
     */
    private static final String SEND = "path:wst-api/account/sms/send";
    private static final String LOGIN = "path:wst-api/account/login/sms";

    private AppRun run;
    /**
     * The screen is set only by open(), so enter() and the assertions on the screen need open() to
     * be called first.
     */
    private LoginMessageActivity screen;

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
     * The screen is started by an explicit intent with no extras. Each test registers its replies
     * before this call, so the replies are ready as soon as the screen sends anything.
     */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginMessageActivity.class);
        screen = MainRun.open(LoginMessageActivity.class, intent);
    }

    /**
     * The code is requested before it is typed, so by the time confirm is clicked the screen
     * already holds the id that the send reply returned.
     */
    private void enter(String phone, String code) throws Exception {
        AppRun.type(screen, R.id.activity_login_message_phonenum_et, phone);
        AppRun.click(screen, R.id.activity_login_message_get_verification_code_btn);
        AppRun.type(screen, R.id.activity_login_message_verification_code_et, code);
        AppRun.click(screen, R.id.activity_login_message_confirm_btn);
    }

    /**
     * The text is resolved through the application context, so these assertions follow the string
     * resources rather than fixed text.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aDoctorLogsInWithAnSmsCodeAndReachesTheMainScreen() throws Exception {
        run.records("login/sms.json");
        open();
        AppRun.type(screen, R.id.activity_login_message_phonenum_et, "13800000000");
        AppRun.click(screen, R.id.activity_login_message_get_verification_code_btn);
        Button getCode = screen.findViewById(R.id.activity_login_message_get_verification_code_btn);
        // After a successful send the button stays disabled and shows a 60-second countdown, so it
        // cannot be pressed again at once.
        assertFalse(getCode.isEnabled());
        assertEquals("60秒后重发", getCode.getText().toString());
        assertEquals("验证码已发送", MainRun.latestToast());

        AppRun.type(screen, R.id.activity_login_message_verification_code_et, "2468");
        AppRun.click(screen, R.id.activity_login_message_confirm_btn);
        // nextIntent returns the intent the screen started; this test needs it to be the main
        // screen.
        Intent main = run.nextIntent(screen);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the main screen replaces the task the login ran in
        int replaceTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags keeps any other flags on the intent from affecting the check.
        assertEquals(replaceTask, main.getFlags() & replaceTask);
        assertTrue(screen.isFinishing());
        JSONObject sent = run.server.requests(SEND).get(0);
        assertEquals("13800000000", sent.getString("phone"));
        assertEquals(3, sent.getInt("type"));
        // The account check sends the typed phone with 86 in front, so 13800000000 becomes
        // 8613800000000.
        assertEquals("8613800000000", run.server.requests("op:100286").get(0).getString("account_no"));
        JSONObject login = run.server.requests(LOGIN).get(0);
        // The code id and the typed code go to the login together. The value 31 is the id from the
        // recorded send reply.
        assertEquals(31, login.getInt("smsCodeId"));
        assertEquals("2468", login.getString("code"));
        // The login at this path is counted as a second step, and the session below reports logged
        // in only after both steps have run.
        assertEquals(1, run.server.requests("ppcp:login").size());
        assertTrue(AppApplication.getInstance().getManager(UserSession.class).isLogin());
    }

    @Test
    public void theScreenRefusesAMissingOrMalformedPhoneOrCode() throws Exception {
        run.records("login/sms.json");
        open();
        // With the phone field empty, the get-code button refuses at once.
        AppRun.click(screen, R.id.activity_login_message_get_verification_code_btn);
        assertEquals(text(R.string.login_phone_number_empty_tip), MainRun.latestToast());

        // A seven-digit phone is refused by the confirm button before the code is even looked at.
        AppRun.type(screen, R.id.activity_login_message_phonenum_et, "1380000");
        AppRun.click(screen, R.id.activity_login_message_confirm_btn);
        assertEquals(text(R.string.user_phone_number_error_tip), MainRun.latestToast());

        AppRun.type(screen, R.id.activity_login_message_phonenum_et, "13800000000");
        AppRun.click(screen, R.id.activity_login_message_confirm_btn);
        assertEquals("请输入验证码", MainRun.latestToast());

        // A five-digit code is refused here, while the four-digit code in the other tests passes.
        AppRun.type(screen, R.id.activity_login_message_verification_code_et, "24680");
        AppRun.click(screen, R.id.activity_login_message_confirm_btn);
        assertEquals("验证码错误", MainRun.latestToast());

        // Every refusal above was made on the phone itself, so neither the code request, the
        // account check nor the login reached the server.
        assertTrue(run.server.requests(SEND).isEmpty());
        assertTrue(run.server.requests("op:100286").isEmpty());
        assertTrue(run.server.requests(LOGIN).isEmpty());
    }

    @Test
    public void anAccountThatIsNoDoctorIsNotLoggedIn() throws Exception {
        // Only the account check reply is replaced here, with one that marks the account as not a
        // doctor, so the flow stops before the login request.
        MainRun.records(run, "login/sms.json", "op:100286", "{\"code\":0,\"data\":{\"user_id\":1002,\"is_doctor\":0}}");
        open();
        enter("13800000000", "2468");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("账号不是医生");
        assertTrue(run.server.requests(LOGIN).isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWrongCodeIsReportedAndTheButtonComesBack() throws Exception {
        // The login reply is replaced with an error code, so the code request and the account
        // check succeed and only the last step fails.
        MainRun.records(run, "login/sms.json", LOGIN, "{\"code\":1010030,\"message\":\"\"}");
        open();
        enter("13800000000", "1357");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("验证码错误");
        // After the failure the confirm button shows its plain login label again, so the doctor
        // can retry.
        assertEquals(java.util.List.of("登录"), Screens.texts(screen.findViewById(R.id.activity_login_message_confirm_btn)));
        assertFalse(screen.isFinishing());
        assertEquals(1, run.server.requests(LOGIN).size());
        assertTrue(run.server.requests("ppcp:login").isEmpty());
    }

    @Test
    public void aCodeTheServerWillNotSendLetsTheDoctorAskAgain() throws Exception {
        // The code request itself is refused with an error code, so no countdown runs.
        MainRun.records(run, "login/sms.json", SEND, "{\"code\":1010032,\"message\":\"\"}");
        open();
        AppRun.type(screen, R.id.activity_login_message_phonenum_et, "13800000000");
        AppRun.click(screen, R.id.activity_login_message_get_verification_code_btn);
        Button getCode = screen.findViewById(R.id.activity_login_message_get_verification_code_btn);
        // The button comes back only after the reply is handled, so the test waits for it instead
        // of checking at once.
        AppRun.until(getCode::isEnabled);
        assertEquals("重新发送", getCode.getText().toString());
        assertEquals("验证码发送过于频繁，请稍后再试", MainRun.latestToast());
    }

    @Test
    public void thePasswordLinkOpensThePasswordLoginWhichLogsInToo() throws Exception {
        run.records("login/sms.json");
        open();
        AppRun.click(screen, R.id.activity_login_message_account_login_tv);
        Intent link = run.nextIntent(screen);
        assertEquals(LoginActivity.class.getName(), link.getComponent().getClassName());

        // The password screen is opened from the intent the link produced, so any extras the link
        // set reach it as well.
        LoginActivity password = MainRun.open(LoginActivity.class, link);
        AppRun.type(password, R.id.activity_login_phonenum_et, "13800000000");
        AppRun.type(password, R.id.activity_login_pwd_et, "secret-1");
        AppRun.click(password, R.id.activity_login_confirm_btn);

        assertEquals(MainActivity.class.getName(), run.nextIntent(password).getComponent().getClassName());
        JSONObject sent = run.server.requests("path:wst-api/account/login/password").get(0);
        assertEquals("13800000000", sent.getString("phone"));
        // only the digest of the password leaves the phone
        assertEquals(32, sent.getString("password").length());
        assertFalse(sent.toString().contains("secret-1"));
    }
}
