/*
 * Reaches the card list through the user centre: my-account menu, consultation account, withdraw
 * and its card row. Records from main/tabs.json and account/account.json answer the requests on
 * the way. The list from CARDS is asked for with account 1001 and shows each card as bank, holder,
 * masked number and a delete label. Choosing a card sends op:100127 and returns it to withdraw
 * with RESULT_OK. Deleting goes through a question and op:100156, and a result from the add screen
 * makes the list ask CARDS again.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The bank cards of the withdrawal — list, choose, delete and add one with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SelectCardTest {

    /**
     * Operation key of the card list; its request count shows whether the list has reloaded.
     */
    private static final String CARDS = "op:100101";

    private AppRun run;
    /**
     * Screens kept from setUp: withdraw is the caller the chosen card goes back to, and cards is
     * the list screen that holds list.
     */
    private Activity withdraw;
    private Activity cards;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json").records("account/account.json");
        // Marks the account as visited before, set ahead of opening the menu.
        SpUtils.getDefault().putBoolean("key_is_first_my_account", false);
        Activity account = UserRun.openMenu(run, UserRun.openUserCentre(run), "我的账户");
        AppRun.click(account, R.id.rl_consultation_account);
        Activity consultation = UserRun.next(run, account);
        AppRun.click(consultation, R.id.activity_my_account_cash_btn);
        withdraw = UserRun.next(run, consultation);
        AppRun.click(withdraw, R.id.activity_withdraw_cash_card_rl);
        cards = UserRun.next(run, withdraw);
        list = cards.findViewById(R.id.activity_select_card_list_lv);
        // Waits until the records' cards are listed before any test starts.
        MainRun.waitForText(list, "示例银行");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void theCardsAreListedNewestFirstAndTheChosenOneGoesBack() throws Exception {
        run.answer("op:100127", null);
        // The second record is listed first; each number keeps its first four and last four of 19
        // digits, with 11 masked between.
        assertEquals(List.of("样例银行", "张医生", "6217***********2333", "删除", "示例银行", "张医生", "6222***********3445", "删除"), Screens.texts(list));
        assertEquals(1001, run.server.requests(CARDS).get(0).getInt("account"));

        // Child 1 is the second row, whose full number is sent as card_num.
        AppRun.click(list.getChildAt(1));
        AppRun.until(cards::isFinishing);
        JSONObject sent = run.server.requests("op:100127").get(0);
        assertEquals("6222020200112233445", sent.getString("card_num"));
        assertEquals(1001, sent.getInt("account"));
        Intent result = Shadows.shadowOf(cards).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cards).getResultCode());
        // The returned card carries id 31, from the records.
        assertEquals(31, ((BankCardInfo) result.getSerializableExtra("extra_data_key_bank_card_info")).getBankCardId());
    }

    @Test
    public void aCardThatFailsToBeChosenKeepsTheListOpen() throws Exception {
        // Choosing fails with 1010000, which shows the no-network text.
        run.server.answerError("op:100127", 1010000, "");
        AppRun.click(list.getChildAt(0));
        AppRun.until(() -> !run.server.requests("op:100127").isEmpty());
        AppRun.settle();
        assertEquals(UserRun.text(R.string.no_network_connection), MainRun.latestToast());
        assertTrue(!cards.isFinishing());
    }

    @Test
    public void aCheckedCardIsDeletedAfterTheQuestion() throws Exception {
        run.answer("op:100156", null);
        // Checking the row's delete box asks first; the confirm button carries the delete-account
        // text.
        AppRun.click(list.getChildAt(0).findViewById(R.id.item_bank_card_delete_cb));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.item_bank_card_delete_cb)).isChecked());
        UserRun.answerDialog(UserRun.text(R.string.account_withdraw_delete_account));
        AppRun.until(() -> !run.server.requests("op:100156").isEmpty());
        AppRun.settle();

        // The first row's full number is sent for deletion.
        assertEquals("6217000011112222333", run.server.requests("op:100156").get(0).getString("card_num"));
        assertEquals(UserRun.text(R.string.data_delete_success), MainRun.latestToast());
        // Only the other card is left in the list.
        assertEquals(List.of("示例银行", "张医生", "6222***********3445", "删除"), Screens.texts(list));
    }

    @Test
    public void aCardIsAddedWithAnSmsCodeAndTheListReloads() throws Exception {
        // The SMS send goes to a path-keyed endpoint, whose answer holds smsCodeId 51.
        run.answer("path:wst-api/account/sms/send", new JSONObject("{\"smsCodeId\":51}"));
        run.answer("op:100285", new JSONObject("{\"_userID\":1001}"));
        AppRun.click(cards.getWindow().getDecorView().findViewById(R.id.action_bar_right_btn));
        Intent toAdd = run.nextIntent(cards);
        // The add screen's class is read from the started intent and opened with that same intent.
        Activity add = MainRun.open(Class.forName(toAdd.getComponent().getClassName()).asSubclass(Activity.class), toAdd);

        AppRun.type(add, R.id.activity_add_account_card_num_et, "6228480000999988887");
        AppRun.click(add, R.id.activity_add_account_get_code_btn);
        AppRun.type(add, R.id.activity_add_account_code_et, "8642");
        AppRun.click(add, R.id.activity_add_account_submit_btn);
        AppRun.until(add::isFinishing);

        assertEquals(UserRun.text(R.string.account_add_card_success), MainRun.latestToast());
        JSONObject sms = run.server.requests("path:wst-api/account/sms/send").get(0);
        // the code goes to the doctor's own number, as the session holds it
        assertEquals("8613800000000", sms.getString("phone"));
        assertEquals(5, sms.getInt("type"));
        JSONObject bind = run.server.requests("op:100285").get(0);
        assertEquals("6228480000999988887", bind.getString("card_num"));
        assertEquals(1, bind.getInt("card_type"));
        // The typed code is sent under the key vertify_code.
        assertEquals("8642", bind.getString("vertify_code"));

        // Hands the add screen's result back to the list, which then asks CARDS a second time.
        UserRun.returnResult(cards, toAdd, add);
        AppRun.until(() -> run.server.requests(CARDS).size() == 2);
        AppRun.settle();
        // Two rows after the reload.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aListThatFailsToReloadAfterACardIsAddedKeepsNoStaleCards() throws Exception {
        AppRun.click(cards.getWindow().getDecorView().findViewById(R.id.action_bar_right_btn));
        Intent toAdd = run.nextIntent(cards);
        // Clears earlier requests and answers, so the reload gets only the error below and is the
        // first CARDS request seen.
        run.server.reset();
        run.server.answerError(CARDS, 1010000, "");
        // Gives the list a RESULT_OK as if from the add screen, without opening it.
        Shadows.shadowOf(cards).receiveResult(toAdd, Activity.RESULT_OK, new Intent());
        AppRun.until(() -> !run.server.requests(CARDS).isEmpty());
        AppRun.settle();
        assertEquals(UserRun.text(R.string.no_network_connection), MainRun.latestToast());
        // After the failed reload the list is empty rather than still showing the two earlier
        // cards.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aCardIsNotAddedWithoutItsNumberOrCode() throws Exception {
        AppRun.click(cards.getWindow().getDecorView().findViewById(R.id.action_bar_right_btn));
        Activity add = UserRun.next(run, cards);
        // The number is checked before the code, and nothing is sent while either one is empty.
        AppRun.click(add, R.id.activity_add_account_submit_btn);
        assertEquals(UserRun.text(R.string.account_input_card_num), MainRun.latestToast());
        AppRun.type(add, R.id.activity_add_account_card_num_et, "6228480000999988887");
        AppRun.click(add, R.id.activity_add_account_submit_btn);
        assertEquals(UserRun.text(R.string.account_input_code), MainRun.latestToast());
        assertTrue(run.server.requests("op:100285").isEmpty());
    }
}
