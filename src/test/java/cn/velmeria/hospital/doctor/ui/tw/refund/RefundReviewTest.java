/*
 * Tests reviewing a refund from the record screen. The action bar menu opens a popup, whose review
 * item opens the refund list; a patient's request there opens its detail, and refusing it opens a
 * reason screen. The test checks that the list is asked with apply_status 1, and that the verify
 * request carries the inquiry, status 5 and the reason. Last, it checks that the detail shows the
 * reason once the reason screen's result is passed back to it.
 */
package cn.velmeria.hospital.doctor.ui.tw.refund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryRecordActivity;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * From the inquiry record's menu the doctor reviews a patient's refund request and
 * refuses it with a reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RefundReviewTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/records.json").records("tw/refunds.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void refundRequestIsRefusedWithAReason() throws Exception {
        TwRun.login(run);
        Activity records = run.open(InquiryRecordActivity.class);
        AppRun.click(records, R.id.action_bar_right_btn);
        // The menu is a PopupWindow, not an activity, so it is found through the application's
        // shadow as the latest popup shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(menu.getContentView(), "审核退款");
        Activity list = run.next(records);
        TwRun.waitFor(list, "王五");
        assertEquals("1", run.server.requests("path:order/refund/list").get(0).getString("apply_status"));

        TwRun.tap(list.getWindow().getDecorView(), "王五");
        Activity detail = run.next(list);
        TwRun.waitFor(detail, "医生回复太慢");
        AppRun.click(detail, R.id.refund_detail_refuse_btn);
        Activity reason = run.next(detail);
        AppRun.type(reason, R.id.activity_refuse_reason_input_reason, "已按时回复并给出诊断建议");
        AppRun.click(reason, R.id.activity_refuse_reason_input_confirm_btn);
        // The verify request is read only after the reason screen is finishing.
        AppRun.until(reason::isFinishing);
        JSONObject sent = run.server.requests("path:im/record/refund_verify").get(0);
        assertEquals("2980", sent.getString("inquiry_id"));
        assertEquals(5, sent.getInt("status"));
        assertEquals("已按时回复并给出诊断建议", sent.getString("reason"));

        // The reason appears on the detail only after the reason screen's result is handed to it.
        TwRun.result(detail, reason);
        TwRun.waitFor(detail, "医生拒绝理由");
        TwRun.waitFor(detail, "已按时回复并给出诊断建议");
    }
}
