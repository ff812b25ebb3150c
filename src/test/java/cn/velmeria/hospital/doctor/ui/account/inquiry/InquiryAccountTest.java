/*
 * Tests the inquiry account screen: a header with the total and bank card, and a two-page
 * ViewPager. The first page lists withdrawal records and the second lists inquiry incomes.
 * openInquiryAccount sets key_inquiry_account_info before tapping the row, so the account opens
 * with no SMS check. The page helper selects a pager position and finds the matching fragment's
 * view through the fragment manager. The tests cover the records and one record's tax detail, the
 * income list and its order screen, and filtering records by state. They also cover the state with
 * no card, paging up to the server's total, and a failed reload that must not clear the header.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryDetailOrderActivity;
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
 * The inquiry account — the total, the bank card, the withdrawal records with their tax
 * detail and the inquiry income list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquiryAccountTest {

    /**
     * Both endpoints are matched by path; the account overview opened on the way also asks
     * RECORDS, so RECORDS answers and requests include that first call.
     */
    private static final String RECORDS = "path:doctor/app/withdraw";
    private static final String INQUIRIES = "path:doctor/app/financial";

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

    private Activity openInquiryAccount() throws Exception {
        Activity account = UserRun.openMenu(run, UserRun.openUserCentre(run), "我的账户");
        // Set after the overview opens but before the row is tapped, which is when the flag
        // decides the next screen.
        SpUtils.getDefault().putBoolean("key_inquiry_account_info", true);
        AppRun.click(account, R.id.rl_inquiry_account);
        return UserRun.next(run, account);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Shows a page of the pager and returns its view. */
    private static View page(Activity screen, int position) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.income_view_pager);
        pager.setCurrentItem(position);
        AppRun.settle();
        // Position 0 maps to WithdrawalRecordFragment and any other position to
        // InquiryListFragment; the first fragment of that type is returned, and none at all fails
        // the test.
        Class<?> type = position == 0 ? WithdrawalRecordFragment.class : InquiryListFragment.class;
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void theAccountShowsItsTotalCardAndRecordsAndARecordsTaxDetail() throws Exception {
        run.records("account/account.json");
        Activity account = openInquiryAccount();
        // The total label starts with ￥ only once loaded, so this waits for the header.
        AppRun.until(() -> text(account, R.id.tv_money).startsWith("￥"));

        assertEquals("￥1280.50", text(account, R.id.tv_money));
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_inquiry_account_bank_card_info).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.iv_inquiry_account_add_bank_card).getVisibility());
        assertEquals("张医生", text(account, R.id.tv_inquiry_account_card_user_name));
        assertEquals("示例银行城东支行", text(account, R.id.tv_inquiry_bank_name));
        // The card number is shown masked, with only its first and last four digits visible.
        assertEquals("6222***********3445", text(account, R.id.tv_inquiry_bank_card_no));
        RecyclerView records = page(account, 0).findViewById(R.id.rv_inquiry_account_list);
        MainRun.waitForText(records, "980.5");
        // Each record row shows the amount, the date and the state, newest first.
        assertEquals(List.of("300", "2024-05-12 09:30", "提现中", "980.5", "2024-04-02 10:00", "提现成功"), Screens.texts(records));
        // the overview asked first, for the total only
        JSONObject sent = run.server.requests(RECORDS).get(1);
        // Request 1 is the records page: page 1, 20 per page and withdraw_state 0.
        assertEquals(1, sent.getInt("page"));
        assertEquals(20, sent.getInt("page_size"));
        assertEquals(0, sent.getInt("withdraw_state"));

        // Child 1 is the 980.5 record; its detail shows 980.50 - 76.10 tax = 904.40, split by
        // company as 600.00 - 56.00 = 544.00 and 380.50 - 20.10 = 360.40.
        AppRun.click(records.getChildAt(1).findViewById(R.id.rl_item_view));
        Activity detail = UserRun.next(run, account);
        assertEquals("提现成功", text(detail, R.id.tv_withdrawal_state));
        assertEquals("2024-04-05 15:20", text(detail, R.id.tv_withdrawal_date));
        assertEquals("980.50", text(detail, R.id.tv_withdrawal_amount));
        assertEquals("76.10", text(detail, R.id.tv_withdrawal_total_Income_tax));
        assertEquals("904.40", text(detail, R.id.tv_withdrawal_total_after_tax));
        assertEquals("440100********1234", text(detail, R.id.tv_id_card_no));
        List<String> companies = Screens.texts(detail.findViewById(R.id.ll_company_tax_container));
        assertTrue(companies.toString(), companies.containsAll(List.of("600.00", "56.00", "544.00", "380.50", "20.10", "360.40")));
    }

    @Test
    public void theIncomeListShowsEachInquiryAndOpensIt() throws Exception {
        run.records("account/account.json");
        Activity account = openInquiryAccount();
        // Page 1 is the income list; its first request asks for page 1 with financial_state 0.
        RecyclerView inquiries = page(account, 1).findViewById(R.id.rv_inquiry_account_list);
        MainRun.waitForText(inquiries, "赵某");

        List<String> rows = Screens.texts(inquiries);
        assertTrue(rows.toString(), rows.containsAll(List.of("王某某", "36.00", "待提现", "2024-05-20 10:30", "赵某", "120.00", "已提现")));
        JSONObject sent = run.server.requests(INQUIRIES).get(0);
        assertEquals(1, sent.getInt("page"));
        assertEquals(0, sent.getInt("financial_state"));

        // Tapping row 0 opens InquiryDetailOrderActivity with the inquiry id Q701 as a string
        // extra.
        AppRun.click(inquiries.getChildAt(0));
        Intent order = run.nextIntent(account);
        assertEquals(InquiryDetailOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("Q701", order.getStringExtra("extra_key_inquiry_id"));
    }

    @Test
    public void aFilterAsksForRecordsOfThatState() throws Exception {
        run.records("account/account.json");
        Activity account = openInquiryAccount();
        View fragment = page(account, 0);
        MainRun.waitForText(fragment, "980.5");

        AppRun.click(fragment.findViewById(R.id.iv_inquiry_account_list_im));
        // The count is taken after the filter opens, so only the request caused by the choice
        // below is awaited; 已到账 must ask again with withdraw_state 2.
        int asked = run.server.requests(RECORDS).size();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        UserRun.clickRow(popup.findViewById(R.id.dialog_account_screen_recycler_view), "已到账");
        AppRun.until(() -> run.server.requests(RECORDS).size() == asked + 1);

        assertEquals(2, run.server.requests(RECORDS).get(asked).getInt("withdraw_state"));
        assertEquals("已到账", ((TextView) fragment.findViewById(R.id.tv_inquiry_account_list_options)).getText().toString());
    }

    @Test
    public void withoutRecordsOrCardTheAccountOffersToAddOne() throws Exception {
        // Records fail and incomes are empty: the total shows ￥0.00, the add-card icon and the
        // no-list view become visible, and adding a card opens a URL ending in
        // bank/edit?user_id=1001.
        run.server.answerError(RECORDS, 1020000, "");
        run.server.answer(INQUIRIES, new JSONObject("{\"code\":0,\"total\":0,\"list\":[]}"));
        Activity account = openInquiryAccount();
        AppRun.until(() -> text(account, R.id.tv_money).startsWith("￥"));

        assertEquals("￥0.00", text(account, R.id.tv_money));
        assertEquals(View.VISIBLE, account.findViewById(R.id.iv_inquiry_account_add_bank_card).getVisibility());
        View records = page(account, 0);
        AppRun.until(() -> records.findViewById(R.id.tv_no_inquiry_list).getVisibility() == View.VISIBLE);

        AppRun.click(account, R.id.iv_inquiry_account_add_bank_card);
        Intent bank = run.nextIntent(account);
        assertTrue(bank.getStringExtra("extra_key_url"), bank.getStringExtra("extra_key_url").endsWith("bank/edit?user_id=1001"));
    }

    /**
     * Builds a record with state 2 and an empty detail; the id's characters after the first become
     * the day in apply_dt, so W1 gives 2024-03-01 10:00.
     */
    private static JSONObject record(String id, String sum) throws Exception {
        return new JSONObject().put("withdraw_id", id).put("withdraw_state", 2).put("apply_dt", "2024-03-0" + id.substring(1) + " 10:00")
                .put("withdraw_sum", sum).put("detail", new org.json.JSONArray());
    }

    @Test
    public void moreRecordsAreAskedForPageByPageUntilTheTotal() throws Exception {
        JSONObject bank = new JSONObject().put("person_bank_name", "张医生").put("bank_no", "6222020200112233445").put("bank_branch", "示例银行");
        // Three RECORDS answers, used in order, all with total 3: the first, with an empty list,
        // answers the overview's request; the second holds page one with W1 and W2; the third
        // holds page two with W3.
        run.server.answer(RECORDS, new JSONObject().put("code", 0).put("total", 3).put("total_gainsharing", "700").put("bank_info", bank)
                .put("list", new org.json.JSONArray()));
        run.server.answer(RECORDS, new JSONObject().put("code", 0).put("total", 3).put("total_gainsharing", "700").put("bank_info", bank)
                .put("list", new org.json.JSONArray().put(record("W1", "100")).put(record("W2", "200"))));
        run.server.answer(RECORDS, new JSONObject().put("code", 0).put("total", 3).put("total_gainsharing", "700").put("bank_info", bank)
                .put("list", new org.json.JSONArray().put(record("W3", "400"))));
        run.server.answer(INQUIRIES, new JSONObject("{\"code\":0,\"total\":0,\"list\":[]}"));
        Activity account = openInquiryAccount();
        View page = page(account, 0);
        MainRun.waitForText(page, "200");
        int asked = run.server.requests(RECORDS).size();

        // A swipe asks for page 2 and appends W3; the numeric texts filtered from the rows are
        // then 100, 200 and 400.
        MainRun.swipeUp(page.findViewById(R.id.srl_inquiry_account));
        MainRun.waitForText(page, "400");
        assertEquals(2, run.server.requests(RECORDS).get(asked).getInt("page"));
        assertEquals(List.of("100", "200", "400"), Screens.texts(page.findViewById(R.id.rv_inquiry_account_list)).stream()
                .filter(t -> t.matches("\\d+")).collect(java.util.stream.Collectors.toList()));

        // all three shown: no further page is asked for
        MainRun.swipeUp(page.findViewById(R.id.srl_inquiry_account));
        // A swipe with all 3 of the total shown adds no request.
        assertEquals(asked + 1, run.server.requests(RECORDS).size());
    }

    @Test
    public void aReloadThatFailsKeepsTheTotalAndTheCard() throws Exception {
        JSONObject bank = new JSONObject().put("person_bank_name", "张医生").put("bank_no", "6222020200112233445").put("bank_branch", "示例银行");
        JSONObject records = new JSONObject().put("code", 0).put("total", 1).put("total_gainsharing", "700").put("bank_info", bank)
                .put("list", new org.json.JSONArray().put(record("W1", "100")));
        // Two answers with the same body, for the overview and the records page, then an error for
        // the reload that the filter triggers.
        run.server.answer(RECORDS, records);
        run.server.answer(RECORDS, records);
        run.server.answerError(RECORDS, 1020000, "");
        run.server.answer(INQUIRIES, new JSONObject("{\"code\":0,\"total\":0,\"list\":[]}"));
        Activity account = openInquiryAccount();
        View fragment = page(account, 0);
        MainRun.waitForText(fragment, "100");
        AppRun.until(() -> text(account, R.id.tv_money).startsWith("￥"));
        String total = text(account, R.id.tv_money);

        AppRun.click(fragment.findViewById(R.id.iv_inquiry_account_list_im));
        int asked = run.server.requests(RECORDS).size();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        UserRun.clickRow(popup.findViewById(R.id.dialog_account_screen_recycler_view), "已到账");
        AppRun.until(() -> run.server.requests(RECORDS).size() == asked + 1);
        // settle lets the failed answer be handled before the header is checked; the total and the
        // card must stay as loaded.
        AppRun.settle();

        assertEquals(total, text(account, R.id.tv_money));
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_inquiry_account_bank_card_info).getVisibility());
        assertEquals("张医生", text(account, R.id.tv_inquiry_account_card_user_name));
    }
}
