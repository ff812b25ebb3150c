/*
 * Tests the SMS verification screen that stands between the account overview and the inquiry
 * account. setUp opens the overview, taps the inquiry row while the verified flag is unset, and
 * keeps the resulting verification activity; the send-code endpoint answers with a code id of 41.
 * The enter helper requests a code, types it and submits, in that order. The tests then check the
 * verify request body, the stored key_inquiry_account_info flag and whether the screen finishes.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.account.inquiry.InquiryAccountActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;
import cn.velmeria.utils.SpUtils;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SMS check before the inquiry account opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AccountVerificationTest {

    /**
     * Request keys on the local server, one matched by path and one by operation number; the tests
     * use them both to answer and to read what was sent.
     */
    private static final String SEND = "path:wst-api/account/sms/send";
    private static final String VERIFY = "op:100288";

    private AppRun run;
    private Activity verification;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json").records("account/account.json");
        run.answer(SEND, new JSONObject("{\"smsCodeId\":41}"));
        Activity account = UserRun.openMenu(run, UserRun.openUserCentre(run), "我的账户");
        AppRun.click(account, R.id.rl_inquiry_account);
        // The activity started from the overview, which is the verification screen because the
        // flag is still unset at this point.
        verification = UserRun.next(run, account);
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    private void enter(String code) throws Exception {
        // The get-code tap comes first; the send request whose body a test checks is made from it.
        AppRun.click(verification, R.id.activity_account_verification_get_code_view);
        AppRun.type(verification, R.id.activity_account_verification_edit_text, code);
        AppRun.click(verification, R.id.activity_account_verification_bottom_view);
    }

    @Test
    public void theRightCodeOpensTheInquiryAccount() throws Exception {
        // On a successful verify, the inquiry account must start, the verification screen must
        // finish and the flag must be stored as true.
        run.answer(VERIFY, new JSONObject("{\"_userID\":1001}"));
        enter("5566");
        assertEquals(InquiryAccountActivity.class.getName(), run.nextIntent(verification).getComponent().getClassName());

        assertTrue(verification.isFinishing());
        assertTrue(SpUtils.getDefault().getBoolean("key_inquiry_account_info", false));
        JSONObject sms = run.server.requests(SEND).get(0);
        // Both requests carry the phone 8613800000000; the verify request sends the typed code as
        // token and the phone as pay_password, with verify_type 5 matching the SMS type 5.
        assertEquals("8613800000000", sms.getString("phone"));
        assertEquals(5, sms.getInt("type"));
        JSONObject check = run.server.requests(VERIFY).get(0);
        assertEquals("5566", check.getString("token"));
        assertEquals("8613800000000", check.getString("pay_password"));
        assertEquals(5, check.getInt("verify_type"));
    }

    @Test
    public void aWrongCodeIsMarkedAndTheAccountStaysClosed() throws Exception {
        // The verify request fails with an error code: the error view must become visible, the
        // screen must stay open and the flag must stay false.
        run.server.answerError(VERIFY, 1010030, "");
        enter("5567");
        AppRun.until(() -> verification.findViewById(R.id.activity_account_verification_error_code).getVisibility() == View.VISIBLE);

        assertFalse(verification.isFinishing());
        assertFalse(SpUtils.getDefault().getBoolean("key_inquiry_account_info", false));
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        // Submitting with no code typed shows the account_input_code toast, and no verify request
        // reaches the server.
        AppRun.click(verification, R.id.activity_account_verification_bottom_view);
        assertEquals(UserRun.text(R.string.account_input_code), MainRun.latestToast());
        assertTrue(run.server.requests(VERIFY).isEmpty());
    }
}
