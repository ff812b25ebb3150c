/*
 * Tests the consultation account's withdrawal screen, opened with the intent that the account
 * screen builds. The income list holds normal rows that can be left out and arrears rows that stay
 * counted whatever is tapped, and the amount label shows their sum. A withdrawal needs a card
 * chosen on the card screen, a pay password, a positive amount and an amount no larger than the
 * balance. Each failed check shows a toast and sends no submit request. The successful path checks
 * the request body, including the MD5 hex of the password, and that the account screen finishes on
 * the result.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;
import cn.velmeria.utils.EncryptUtils;
import cn.velmeria.utils.SpUtils;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The consultation account's withdrawal: the incomes to withdraw (arrears always settled with them), the card it
 * goes to and the pay password, with every check made before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WithdrawCashTest {

    /**
     * Operation key of the withdrawal submit request, used both to answer it and to check whether
     * it was sent.
     */
    private static final String SUBMIT = "op:100301";

    private AppRun run;
    /**
     * consultation and started are kept so the withdrawal's result can be returned to the account
     * screen; withdraw is the screen under test.
     */
    private Activity consultation;
    private Intent started;
    private Activity withdraw;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json").records("account/account.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    private void openWithdraw() throws Exception {
        // Skips the consent dialog, then waits for the balance before tapping cash, so the intent
        // carries the loaded balance.
        SpUtils.getDefault().putBoolean("key_is_first_my_account", false);
        Activity account = UserRun.openMenu(run, UserRun.openUserCentre(run), "我的账户");
        AppRun.click(account, R.id.rl_consultation_account);
        consultation = UserRun.next(run, account);
        AppRun.until(() -> ((TextView) consultation.findViewById(R.id.activity_my_account_balance_tv)).length() > 0);
        AppRun.click(consultation, R.id.activity_my_account_cash_btn);
        started = run.nextIntent(consultation);
        // The intent is captured and launched by hand, so the test holds both ends and can return
        // the result itself.
        withdraw = MainRun.open(WithdrawCashActivity.class, started);
        // The arrears row 退款扣回 is listed last, so waiting for it means the whole income list has
        // loaded.
        MainRun.waitForText(incomes(), "退款扣回");
    }

    private RecyclerView incomes() {
        return withdraw.findViewById(R.id.activity_withdraw_cash_rv);
    }

    private String amount() {
        return ((TextView) withdraw.findViewById(R.id.activity_withdraw_cash_amount_tv)).getText().toString();
    }

    /** Chooses the first card of the card list, as the user does on the card screen. */
    private void chooseCard() throws Exception {
        AppRun.click(withdraw, R.id.activity_withdraw_cash_card_rl);
        Intent toCards = run.nextIntent(withdraw);
        // The card screen's class is taken from the intent itself; tapping its first row finishes
        // it, and returnResult hands that result to the withdrawal screen.
        Activity cards = MainRun.open(Class.forName(toCards.getComponent().getClassName()).asSubclass(Activity.class), toCards);
        ListView list = cards.findViewById(R.id.activity_select_card_list_lv);
        MainRun.waitForText(list, "样例银行");
        AppRun.click(list.getChildAt(0));
        AppRun.until(cards::isFinishing);
        UserRun.returnResult(withdraw, toCards, cards);
    }

    private void submit(String password) throws Exception {
        AppRun.type(withdraw, R.id.activity_withdraw_cash_password_et, password);
        AppRun.click(withdraw, R.id.activity_withdraw_cash_submit_btn);
    }

    @Test
    public void theChosenIncomesGoToTheChosenCard() throws Exception {
        run.answer("op:100127", null).answer(SUBMIT, null);
        openWithdraw();
        assertEquals("356.80", ((TextView) withdraw.findViewById(R.id.activity_withdraw_cash_balance_tv)).getText().toString());
        List<String> rows = Screens.texts(incomes());
        // Rows hold two incomes of 200.00 and 150.00 and one arrears of -50.00.
        assertTrue(rows.toString(), rows.containsAll(List.of("8801", "2024-05-20", "李医生", "200.00元", "基层医院", "示例县医院",
                "150.00元", "退款扣回", "2024-04-11", "-50.00元")));
        // All rows are counted at first: 200.00 + 150.00 - 50.00 = 300.00.
        assertEquals("提现金额：300.00元", amount());

        chooseCard();
        assertEquals("样例银行 6217000011112222333", ((TextView) withdraw.findViewById(R.id.activity_withdraw_cash_card_tv)).getText().toString());
        // The card request carries the chosen card's number.
        assertEquals("6217000011112222333", run.server.requests("op:100127").get(0).getString("card_num"));
        submit("pay123");
        AppRun.until(withdraw::isFinishing);

        assertEquals(UserRun.text(R.string.account_withdraw_success), MainRun.latestToast());
        JSONObject sent = run.server.requests(SUBMIT).get(0);
        // Sent: amount 300, pay_password as the MD5 hex of the typed password, bank_card_id 32
        // from the chosen card, withdraw_type 1 and account 1001.
        assertEquals(300.0, sent.getDouble("amount"), 0.001);
        assertEquals(EncryptUtils.md5HexOfString("pay123"), sent.getString("pay_password"));
        assertEquals(32, sent.getInt("bank_card_id"));
        assertEquals(1, sent.getInt("withdraw_type"));
        assertEquals(1001, sent.getInt("account"));
        // the account screen closes with the finished withdrawal
        UserRun.returnResult(consultation, started, withdraw);
        assertTrue(consultation.isFinishing());
    }

    @Test
    public void anIncomeLeftOutLowersTheAmountButArrearsStaySettled() throws Exception {
        openWithdraw();
        // Row 1 is the 150.00 income, so leaving it out gives 200.00 - 50.00 = 150.00; tapping the
        // arrears row changes nothing, and tapping row 1 again restores 300.00.
        AppRun.click(incomes().getChildAt(1).findViewById(R.id.item_withdraw_cash_normal_view));
        assertEquals("提现金额：150.00元", amount());
        AppRun.click(incomes().getChildAt(2).findViewById(R.id.item_withdraw_cash_arrears_view));
        assertEquals("提现金额：150.00元", amount());
        AppRun.click(incomes().getChildAt(1).findViewById(R.id.item_withdraw_cash_normal_view));
        assertEquals("提现金额：300.00元", amount());
    }

    @Test
    public void nothingIsSentWithoutACard() throws Exception {
        openWithdraw();
        // No card is chosen, so the select-card toast shows and nothing is submitted.
        submit("pay123");
        assertEquals(UserRun.text(R.string.account_withdraw_select_card), MainRun.latestToast());
        assertTrue(run.server.requests(SUBMIT).isEmpty());
    }

    @Test
    public void nothingIsSentWithoutAPayPassword() throws Exception {
        run.answer("op:100127", null);
        openWithdraw();
        chooseCard();
        // The card is chosen but the password is empty, so the input-password toast shows.
        submit("");
        assertEquals(UserRun.text(R.string.account_withdraw_input_password), MainRun.latestToast());
        assertTrue(run.server.requests(SUBMIT).isEmpty());
    }

    @Test
    public void onlyArrearsLeaveNothingToWithdraw() throws Exception {
        run.answer("op:100127", null);
        openWithdraw();
        chooseCard();
        // Leaving out both incomes leaves only the arrears, -50.00, which is refused with
        // account_withdraw_amount_zero.
        AppRun.click(incomes().getChildAt(0).findViewById(R.id.item_withdraw_cash_normal_view));
        AppRun.click(incomes().getChildAt(1).findViewById(R.id.item_withdraw_cash_normal_view));
        assertEquals("提现金额：-50.00元", amount());
        submit("pay123");
        assertEquals(UserRun.text(R.string.account_withdraw_amount_zero), MainRun.latestToast());
        assertTrue(run.server.requests(SUBMIT).isEmpty());
    }

    @Test
    public void moreThanTheBalanceIsNotSent() throws Exception {
        run.server.reset();
        // The balance is replaced with 120.5, below the 300.00 amount, so the over-balance toast
        // shows.
        MainRun.records(run, "account/account.json", "op:100120", "{\"code\":0,\"availa_value\":120.5}");
        run.records("main/tabs.json").answer("op:100127", null);
        openWithdraw();
        chooseCard();
        submit("pay123");
        assertEquals(UserRun.text(R.string.account_withdraw_amount_over), MainRun.latestToast());
        assertTrue(run.server.requests(SUBMIT).isEmpty());
    }

    @Test
    public void aRefusedWithdrawalShowsTheServersReasonAndStays() throws Exception {
        run.answer("op:100127", null);
        // The server refuses with a message; its text must show as a toast, the screen must stay
        // open and the submit button must be enabled.
        run.server.answerError(SUBMIT, 1060001, "支付密码错误");
        openWithdraw();
        chooseCard();
        submit("pay124");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("支付密码错误");
        assertFalse(withdraw.isFinishing());
        assertTrue(withdraw.findViewById(R.id.activity_withdraw_cash_submit_btn).isEnabled());
    }
}
