/*
 * Tests the record detail and the refund request. The first test opens the detail from the record
 * list and checks that both messages show and that the message list was asked for page 1 of the
 * tapped inquiry. It then files a refund with a reason and checks the request and the toast. The
 * second test queues a three-message history split over two pages, with a failure between them,
 * and checks that the retry still asks for page 2.
 */
package cn.velmeria.hospital.doctor.ui.tw.record;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.refund.RefundExplainActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A record opens the inquiry's detail with its messages, and a refund is asked for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquiryDetailRefundTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Answers from both recordings are loaded, one set for the record list and one for the
        // detail.
        run = AppRun.start().records("tw/records.json").records("tw/detail.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void detailShowsTheMessagesAndARefundIsAsked() throws Exception {
        TwRun.login(run);
        Activity records = run.open(InquiryRecordActivity.class);
        TwRun.waitFor(records, "李四");
        TwRun.tap(records.getWindow().getDecorView(), "李四");
        Activity detail = run.next(records);
        TwRun.waitFor(detail, "头好一些了吗");
        TwRun.waitFor(detail, "好多了，谢谢医生");
        JSONObject asked = run.server.requests("path:record/msg_list").get(0);
        assertEquals("2990", asked.getString("inquiry_id"));
        assertEquals("1", asked.getString("page"));

        // The refund screen is started directly, with the same inquiry id the detail showed.
        Activity explain = TwRun.openFrom(run, c -> RefundExplainActivity.start(c, "2990", 1, false));
        AppRun.type(explain, R.id.et_refund_reason, "患者未能按时接通");
        AppRun.click(explain, R.id.action_bar_right_text);
        // Waiting for the screen to finish puts the reads below after the refund request.
        AppRun.until(explain::isFinishing);
        JSONObject refund = run.server.requests("path:im/record/refund").get(0);
        assertEquals("2990", refund.getString("inquiry_id"));
        assertEquals("患者未能按时接通", refund.getString("reason"));
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedNextPageOfMessagesIsAskedForAgain() throws Exception {
        TwRun.login(run);
        // Login runs before the reset, which then leaves only the answers queued below.
        run.server.reset();
        run.server.answer("path:im/info", TwRun.inquiry("2990", 2001, "李四", 5));
        // total 3 with two rows on the first page leaves one row to load, so a second page is
        // asked for; the failure is queued between the two.
        run.server.answer("path:record/msg_list", new JSONObject().put("code", 0).put("total", 3).put("list", new JSONArray()
                .put(TwRun.text(91, "2990", 1001, 2001, "头好一些了吗", 1700000100))
                .put(TwRun.text(92, "2990", 2001, 1001, "好多了", 1700000200))));
        run.server.answerError("path:record/msg_list", 500, "");
        run.server.answer("path:record/msg_list", new JSONObject().put("code", 0).put("total", 3).put("list", new JSONArray()
                .put(TwRun.text(93, "2990", 1001, 2001, "明天复诊", 1700000300))));
        Activity detail = TwRun.openFrom(run, c -> InquiryDetailOrderActivity.start(c, "2990"));
        // The third message comes only from the page after the failure, so seeing it means a
        // request after the failure was answered.
        TwRun.waitFor(detail, "明天复诊");
        List<JSONObject> asked = run.server.requests("path:record/msg_list");
        // The last request must be for page 2, so the failed page was not counted as loaded.
        assertEquals("2", asked.get(asked.size() - 1).getString("page"));
    }
}
