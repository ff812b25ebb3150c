/*
 * Tests the bills screen, opened directly with an Intent. Each test answers the bills route first
 * and then opens the screen. Three entries must show as four texts each, in order; an empty array
 * must show the empty layout and hide the list; a failed load must show the no-network text as a
 * toast.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The income and expense bills (a screen nothing opens, so it is opened itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BillDetailTest {

    /**
     * The route every test here answers the bills on.
     */
    private static final String BILLS = "op:100181";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Resets shared state before each test; closeAll in tearDown closes what open started.
        MainRun.reset();
        run = AppRun.start().login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * Each test calls this only after its answer or error is queued.
     */
    private Activity open() throws Exception {
        return MainRun.open(BillDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class));
    }

    @Test
    public void theBillsShowWhatEachEntryWasAndItsAmount() throws Exception {
        // Amounts are sent as numbers, whole or not; the list must show them with two decimals and
        // a sign, so -36 becomes "-36.00" and 88.5 becomes "+88.50".
        run.answer(BILLS, new JSONArray("[{\"reason\":103,\"order_value\":-36,\"remark\":\"图文问诊\",\"insert_dt\":\"2024-05-20 10:30:00\"},"
                + "{\"reason\":104,\"order_value\":-500,\"remark\":\"\",\"insert_dt\":\"2024-05-01 08:00:00\"},"
                + "{\"reason\":110,\"order_value\":88.5,\"remark\":\"\",\"insert_dt\":\"2024-04-28 09:00:00\"}]"));
        Activity bills = open();
        ListView list = bills.findViewById(R.id.activity_bill_detail_lv);
        // Waits for the last row's type label, so every row is on screen before the texts are
        // read.
        MainRun.waitForText(list, "奖励");

        // Four texts per row: the amount; the remark, or a label for the entry where the remark is
        // empty; the date without its time; and the entry's type.
        assertEquals(List.of("-36.00", "图文问诊", "2024-05-20", "消费",
                "-500.00", "提现到银行卡", "2024-05-01", "提现",
                "+88.50", "平台奖励", "2024-04-28", "奖励"), Screens.texts(list));
        assertEquals(View.GONE, bills.findViewById(R.id.activity_bill_detail_empty_layout).getVisibility());
    }

    @Test
    public void withoutBillsTheEmptyViewShows() throws Exception {
        run.answer(BILLS, new JSONArray());
        Activity bills = open();
        AppRun.until(() -> bills.findViewById(R.id.activity_bill_detail_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bills.findViewById(R.id.activity_bill_detail_lv).getVisibility());
    }

    @Test
    public void aFailedLoadSaysTheNetworkIsDown() throws Exception {
        // This error code must show the no-network text.
        run.server.answerError(BILLS, 1010000, "");
        open();
        AppRun.until(() -> MainRun.latestToast() != null);
        assertEquals(UserRun.text(R.string.no_network_connection), MainRun.latestToast());
    }
}
