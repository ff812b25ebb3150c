/*
 * Checks the user centre's account overview, reached through the menu row 我的账户, against answers
 * recorded in JSON files on the local server. The tests read the two balance labels, the request
 * bodies the screen sent and the intents fired by tapping either account row. Which screen the
 * inquiry row opens depends on the key_inquiry_account_info flag in SpUtils. Each test starts with
 * MainRun.reset and ends with MainRun.closeAll and run.stop, so no activities or server answers
 * carry over between tests.
 */
package cn.velmeria.hospital.doctor.ui.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.account.consultation.AccountVerificationActivity;
import cn.velmeria.hospital.doctor.ui.account.consultation.ConsultationAccountActivity;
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
 * The account overview of the user centre — the inquiry and consultation balances and
 * the two accounts it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MyAccountTest {

    /**
     * Run for a single test; setUp loads only main/tabs.json, and each test adds or overrides the
     * answers it needs.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * Returns a TextView's text as a String, so it can be compared with exact formatted balances
     * such as ￥1280.50.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity openAccount() throws Exception {
        // Opens the user centre, taps its 我的账户 row and returns the account overview activity that
        // this starts.
        return UserRun.openMenu(run, UserRun.openUserCentre(run), "我的账户");
    }

    @Test
    public void theOverviewShowsBothBalancesAndOpensTheAccounts() throws Exception {
        // Loaded before the screen opens, so the balance requests the overview makes find their
        // answers.
        run.records("account/account.json");
        Activity account = openAccount();
        // The two labels are filled by separate requests, so the test waits until both are
        // non-empty before asserting.
        AppRun.until(() -> !text(account, R.id.tv_consultation_account_balance).isEmpty()
                && !text(account, R.id.tv_inquiry_account_balance).isEmpty());

        // The inquiry balance carries a ￥ prefix, while the consultation balance is a bare number
        // with two decimals.
        assertEquals("￥1280.50", text(account, R.id.tv_inquiry_account_balance));
        assertEquals("356.80", text(account, R.id.tv_consultation_account_balance));
        // The inquiry total comes from the withdrawal records endpoint, asked for page 1 with
        // page_size 1 for doc_uid 1001.
        JSONObject inquiry = run.server.requests("path:doctor/app/withdraw").get(0);
        assertEquals(1001, inquiry.getInt("doc_uid"));
        assertEquals(1, inquiry.getInt("page"));
        assertEquals(1, inquiry.getInt("page_size"));
        // The consultation balance request carries req_type 1001 and account 1.
        JSONObject statistic = run.server.requests("op:100120").get(0);
        assertEquals(1001, statistic.getInt("req_type"));
        assertEquals(1, statistic.getInt("account"));

        AppRun.click(account, R.id.rl_consultation_account);
        Intent consultation = run.nextIntent(account);
        assertEquals(ConsultationAccountActivity.class.getName(), consultation.getComponent().getClassName());
        // The consultation account id, 1001 here, is passed to the next screen as an int extra.
        assertEquals(1001, consultation.getIntExtra("extra_data_key_account_id", 0));

        // the inquiry account asks for an SMS check first
        AppRun.click(account, R.id.rl_inquiry_account);
        // With key_inquiry_account_info unset, the inquiry row starts AccountVerificationActivity
        // rather than the account itself.
        assertEquals(AccountVerificationActivity.class.getName(), run.nextIntent(account).getComponent().getClassName());
    }

    @Test
    public void aVerifiedDoctorGoesStraightToTheInquiryAccount() throws Exception {
        run.records("account/account.json");
        Activity account = openAccount();
        // The flag is set after the overview has opened and still takes effect, so it is read when
        // the row is tapped.
        SpUtils.getDefault().putBoolean("key_inquiry_account_info", true);
        AppRun.click(account, R.id.rl_inquiry_account);
        assertEquals(InquiryAccountActivity.class.getName(), run.nextIntent(account).getComponent().getClassName());
    }

    @Test
    public void balancesThatFailToLoadShowZero() throws Exception {
        // Both balance requests fail; the labels are still filled, with ￥0.00 and 0.00, so the
        // wait below ends instead of hanging.
        run.server.answerError("path:doctor/app/withdraw", 1010000, "");
        run.server.answerError("op:100120", 1010000, "");
        Activity account = openAccount();
        AppRun.until(() -> !text(account, R.id.tv_consultation_account_balance).isEmpty()
                && !text(account, R.id.tv_inquiry_account_balance).isEmpty());

        assertEquals("￥0.00", text(account, R.id.tv_inquiry_account_balance));
        assertEquals("0.00", text(account, R.id.tv_consultation_account_balance));
    }
}
