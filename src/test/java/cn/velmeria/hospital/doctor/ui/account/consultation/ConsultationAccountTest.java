/*
 * Tests the consultation account screen reached from the overview's consultation row, using
 * account/account.json unless a test replaces the answers. The first opening shows an
 * informed-consent dialog and stores key_is_first_my_account as false; later tests set that flag
 * first, so no dialog appears. The tests cover the flow list and a merged withdrawal's detail
 * screen, the visit list filtered through a popup, and the withdrawal intent that carries the
 * balance. They also cover an empty first page and the paging of flows until the server's
 * is_finish is 1.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The consultation account — its balance, the account flows with a merged withdrawal's
 * detail, the visit settlements and the way to the withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ConsultationAccountTest {

    private AppRun run;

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

    /**
     * Goes overview, then consultation row, then the activity that row starts, and returns it.
     */
    private Activity openConsultationAccount() throws Exception {
        Activity account = UserRun.openMenu(run, UserRun.openUserCentre(run), "我的账户");
        AppRun.click(account, R.id.rl_consultation_account);
        return UserRun.next(run, account);
    }

    @Test
    public void theAccountShowsItsFlowsAndAMergedWithdrawalsDetail() throws Exception {
        Activity consultation = openConsultationAccount();
        // the informed consent shows on the first entry only
        Dialog consent = AppRun.latestDialog();
        // Screens.show returns the dialog's texts; confirming with 确定 must store the first-entry
        // flag as false (the read defaults to true).
        assertTrue(Screens.show(consent).contains("用户知情同意书"));
        AppRun.click(consent.getWindow().getDecorView(), "确定");
        assertFalse(SpUtils.getDefault().getBoolean("key_is_first_my_account", true));

        RecyclerView flows = consultation.findViewById(R.id.layout_account_flow_rv);
        // Flow rows arrive after the request, so the test waits for the merged withdrawal row
        // before reading anything.
        MainRun.waitForText(flows, "合并提现");
        assertEquals("356.80", ((TextView) consultation.findViewById(R.id.activity_my_account_balance_tv)).getText().toString());
        List<String> rows = Screens.texts(flows);
        // Incomes show a plus sign and withdrawals a minus sign, both with two decimals.
        assertTrue(rows.toString(), rows.containsAll(List.of("+200.00", "会诊收入", "-500.00", "合并提现")));
        // The first flow page is asked for account 1001 with pageindex 1 and pagesize 10.
        JSONObject sent = run.server.requests("op:100290").get(0);
        assertEquals(1001, sent.getInt("account"));
        assertEquals(1, sent.getInt("pageindex"));
        assertEquals(10, sent.getInt("pagesize"));

        // Child 1 is the merged withdrawal row; its detail link opens a screen that lists the
        // merged entries, requested with serial_id 9002.
        AppRun.click(flows.getChildAt(1).findViewById(R.id.item_account_flow_merger_cash_detail_tv));
        Activity detail = UserRun.next(run, consultation);
        RecyclerView entries = detail.findViewById(R.id.activity_flow_detail_rv);
        MainRun.waitForText(entries, "孙某");
        // The detail total is -500.00, and its two entries +300.00 and +200.00 add up to the
        // 500.00 withdrawn.
        assertEquals("-500.00", ((TextView) detail.findViewById(R.id.activity_flow_detail_money_tv)).getText().toString());
        assertTrue(Screens.texts(entries).containsAll(List.of("+300.00", "+200.00")));
        assertEquals("9002", run.server.requests("op:100294").get(0).getString("serial_id"));
    }

    @Test
    public void theVisitListIsFilteredByState() throws Exception {
        // Marks the first entry as done so the consent dialog does not appear.
        SpUtils.getDefault().putBoolean("key_is_first_my_account", false);
        Activity consultation = openConsultationAccount();
        // Switches to the visit list, whose first request asks for state 0.
        AppRun.click(consultation, R.id.activity_my_account_list_btn);
        RecyclerView visits = consultation.findViewById(R.id.layout_account_rv);
        MainRun.waitForText(visits, "8801");
        assertEquals(0, run.server.requests("op:100291").get(0).getInt("state"));

        AppRun.click(consultation, R.id.layout_account_list_im);
        // The filter choices appear in a PopupWindow, found through Robolectric's shadow of the
        // application.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        UserRun.clickRow(popup.findViewById(R.id.dialog_account_screen_recycler_view), "待提现");
        // Choosing 待提现 must send a second visit request, with state 102, and show the choice in
        // the filter label.
        AppRun.until(() -> run.server.requests("op:100291").size() == 2);

        assertEquals(102, run.server.requests("op:100291").get(1).getInt("state"));
        assertEquals("待提现", ((TextView) consultation.findViewById(R.id.layout_account_list_screen_tv)).getText().toString());
    }

    @Test
    public void withdrawingOpensTheWithdrawalWithTheBalanceAndAFinishedOneClosesTheAccount() throws Exception {
        SpUtils.getDefault().putBoolean("key_is_first_my_account", false);
        Activity consultation = openConsultationAccount();
        // Waits for the balance so that the cash button passes the loaded value rather than an
        // empty one.
        AppRun.until(() -> ((TextView) consultation.findViewById(R.id.activity_my_account_balance_tv)).length() > 0);

        AppRun.click(consultation, R.id.activity_my_account_cash_btn);
        Intent withdraw = run.nextIntent(consultation);
        assertEquals(WithdrawCashActivity.class.getName(), withdraw.getComponent().getClassName());
        // The balance travels as a float extra, compared within 0.001 because 356.8 has no exact
        // binary float value.
        assertEquals(356.8f, withdraw.getFloatExtra("extra_data_key_availa_value", 0f), 0.001f);
        assertEquals(1001, withdraw.getIntExtra("extra_data_key_account_id", 0));

        // Returning RESULT_OK for the withdrawal intent must make the account screen finish.
        Shadows.shadowOf(consultation).receiveResult(withdraw, Activity.RESULT_OK, null);
        assertTrue(consultation.isFinishing());
    }

    @Test
    public void aFirstPageWithoutFlowsShowsTheEmptyView() throws Exception {
        SpUtils.getDefault().putBoolean("key_is_first_my_account", false);
        // Clears the recorded answers so that only the ones below apply: an empty first page with
        // is_finish 1, and a zero balance.
        run.server.reset();
        run.records("main/tabs.json");
        // data is an empty string instead of an array; the list must still show the
        // account_no_bill_detail text.
        run.server.answer("op:100290", new JSONObject("{\"code\":0,\"is_finish\":1,\"data\":\"\"}"));
        run.server.answer("op:100120", new JSONObject("{\"code\":0,\"availa_value\":0}"));
        Activity consultation = openConsultationAccount();
        MainRun.waitForText(consultation.findViewById(R.id.layout_account_flow_rv), UserRun.text(R.string.account_no_bill_detail));
    }

    @Test
    public void theFlowsArePagedUntilTheServerSaysTheLastPage() throws Exception {
        SpUtils.getDefault().putBoolean("key_is_first_my_account", false);
        run.server.reset();
        // Two answers for the flow request, used in order: page one with two flows and is_finish
        // 0, then page two with one flow and is_finish 1.
        MainRun.records(run, "account/account.json", "op:100290", "[{\"code\":0,\"is_finish\":0,\"data\":["
                + "{\"serial_id\":1,\"reason\":1,\"reason_desc\":\"会诊收入\",\"order_value\":100,\"insert_dt\":\"2024-05-03 08:00:00\"},"
                + "{\"serial_id\":2,\"reason\":1,\"reason_desc\":\"会诊收入\",\"order_value\":120,\"insert_dt\":\"2024-05-02 08:00:00\"}]},"
                + "{\"code\":0,\"is_finish\":1,\"data\":["
                + "{\"serial_id\":3,\"reason\":1,\"reason_desc\":\"会诊收入\",\"order_value\":140,\"insert_dt\":\"2024-05-01 08:00:00\"}]}]");
        run.records("main/tabs.json");
        Activity consultation = openConsultationAccount();
        RecyclerView flows = consultation.findViewById(R.id.layout_account_flow_rv);
        MainRun.waitForText(flows, "+120.00");

        // A swipe up on the refresh layout asks for pageindex 2 and appends its row, so all three
        // amounts are listed.
        MainRun.swipeUp(consultation.findViewById(R.id.layout_account_flow_srl));
        MainRun.waitForText(flows, "+140.00");
        assertEquals(2, run.server.requests("op:100290").get(1).getInt("pageindex"));
        assertTrue(Screens.texts(flows).containsAll(List.of("+100.00", "+120.00", "+140.00")));

        // After a page with is_finish 1, a further swipe sends nothing, and the request count
        // stays at 2.
        MainRun.swipeUp(consultation.findViewById(R.id.layout_account_flow_srl));
        assertEquals(2, run.server.requests("op:100290").size());
    }
}
