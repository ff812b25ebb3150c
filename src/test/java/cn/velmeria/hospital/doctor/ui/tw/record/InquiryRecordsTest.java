/*
 * Tests the two lists of the inquiry record screen. The first test opens the screen from the user
 * centre against recorded answers. It checks that the text list's first request asks for page 1
 * with a fixed set of states, and that the phone tab asks with the doctor's id. The second test
 * replaces the answers with built rows and queues, for each list, a first page, a failure and a
 * last page. pages and nextPageAfterAFailure hold the queueing and the pulling, so both lists go
 * through the same steps.
 */
package cn.velmeria.hospital.doctor.ui.tw.record;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The user centre's inquiry record lists the finished text inquiries, and its phone tab
 * the phone inquiries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquiryRecordsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/records.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void textAndPhoneRecordsAreListed() throws Exception {
        Activity records = TwRun.fromUserCentre(run, "问诊记录");
        TwRun.waitFor(records, "王五");
        TwRun.waitFor(records, "李四");
        assertEquals(1, run.server.requests("path:im/record").get(0).getInt("page"));
        // The states are sent as a single comma-joined string, not as an array.
        assertEquals("2,3,5,6", run.server.requests("path:im/record").get(0).getString("inquiry_state"));

        AppRun.click(records, R.id.act_inquiry_record_phone_inquiry_rb);
        TwRun.waitFor(records, "赵六");
        assertEquals(1001, run.server.requests("path:order/phone/list").get(0).getInt("doc_uid"));
    }

    @Test
    public void aFailedNextPageOfRecordsIsAskedForAgain() throws Exception {
        TwRun.login(run);
        // Login runs before the reset, so only the queues below answer the two routes.
        run.server.reset();
        // Three text rows with total 3: the first page holds two, and the retried page holds the
        // third.
        pages("path:im/record", 3, textRow("2990", "李四"), textRow("2980", "王五"), textRow("2970", "孙八"));
        // Two phone rows with total 2: one on the first page and one on the retried page.
        pages("path:order/phone/list", 2, phoneRow("3190", "赵六"), phoneRow("3180", "钱七"));
        Activity records = run.open(InquiryRecordActivity.class);
        nextPageAfterAFailure(records, R.id.fg_inquiry_record_srl, "path:im/record", "孙八");

        AppRun.click(records, R.id.act_inquiry_record_phone_inquiry_rb);
        TwRun.waitFor(records, "赵六");
        nextPageAfterAFailure(records, R.id.inquiry_record_smart_refresh_layout, "path:order/phone/list", "钱七");
    }

    /** Queues a first page of all rows but the last, a failure, then a second page of the last. */
    private void pages(String route, int total, JSONObject... rows) throws Exception {
        // The first rows.length - 1 rows go on the first page; with three rows that is rows 0 and
        // 1, and row 2 waits for the retry. At least one row is needed, since the last is read by
        // index.
        JSONArray first = new JSONArray();
        for (int i = 0; i < rows.length - 1; i++) {
            first.put(rows[i]);
        }
        run.server.answer(route, new JSONObject().put("code", 0).put("total", total).put("list", first));
        run.server.answerError(route, 500, "服务器繁忙");
        run.server.answer(route, new JSONObject().put("code", 0).put("total", total)
                .put("list", new JSONArray().put(rows[rows.length - 1])));
    }

    /** Pulls up for the next page twice (the first pull fails); the second asks for page 2 again. */
    private void nextPageAfterAFailure(Activity records, int refreshLayout, String route, String last) throws Exception {
        // The first page's request must have landed before the first pull, so the counts below
        // start from 1.
        AppRun.until(() -> run.server.requests(route).size() == 1);
        AppRun.settle();
        DrRun.swipeUp(records.findViewById(refreshLayout));
        // The second request is the failing one; settling lets the failure be handled before the
        // next pull.
        AppRun.until(() -> run.server.requests(route).size() == 2);
        AppRun.settle();
        DrRun.swipeUp(records.findViewById(refreshLayout));
        TwRun.waitFor(records, last);
        List<JSONObject> asked = run.server.requests(route);
        // The retry is the third request, and it must still ask for page 2.
        assertEquals(2, asked.get(asked.size() - 1).getInt("page"));
    }

    private static JSONObject textRow(String inquiry, String patient) throws Exception {
        return new JSONObject().put("inquiry_id", inquiry).put("patient_name", patient).put("patient_age", 30)
                .put("patient_sex", 0).put("pay_state", 0).put("refund_state", -1).put("end_dt", 1700003600);
    }

    /**
     * Phone rows carry sex, age and price as strings, where the text rows use numbers.
     */
    private static JSONObject phoneRow(String inquiry, String patient) throws Exception {
        return new JSONObject().put("inquiry_id", inquiry).put("doc_uid", 1001).put("patient_name", patient)
                .put("inquiry_state", 5).put("create_dt", "2023-11-14 10:00:00").put("pay_state", 1)
                .put("pc_price", "50").put("patient_sex", "男").put("age", "40").put("refund_state", -1);
    }
}
