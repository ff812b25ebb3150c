/*
 * Tests the refund rules, each test after logging in against recorded refund answers. An empty
 * reason on the refund screen, or a blank one on the refusal screen, stops with a toast and sends
 * no request. A failed refund request closes its loading dialog, shows the server's message and
 * leaves the screen open. Passing a request finishes the detail, and once its result reaches the
 * list, the list asks again.
 */
package cn.velmeria.hospital.doctor.ui.tw.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import launch.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The refund screens' rules: reasons are required, and a passed request reloads the review list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RefundRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/refunds.json");
        // Login is part of setUp because every test here runs logged in.
        TwRun.login(run);
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void aRefundNeedsAReason() throws Exception {
        Activity explain = TwRun.openFrom(run, c -> RefundExplainActivity.start(c, "2990", 1, false));
        AppRun.click(explain, R.id.action_bar_right_text);
        assertEquals("退款原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.requests("path:im/record/refund").isEmpty());
    }

    @Test
    public void aFailedRefundRequestClosesItsLoadingDialogAndSaysSo() throws Exception {
        // The refund route answers with error code 1 and a message, which the toast must show as
        // given.
        run.server.answerError("path:im/record/refund", 1, "该问诊已申请过退款");
        Activity explain = TwRun.openFrom(run, c -> RefundExplainActivity.start(c, "2990", 1, false));
        AppRun.type(explain, R.id.et_refund_reason, "患者未能按时接通");
        AppRun.click(explain, R.id.action_bar_right_text);
        // Taken right after the click, so the dialog checked is the one shown while the request
        // runs.
        Dialog loading = AppRun.latestDialog();
        AppRun.until(() -> !run.server.requests("path:im/record/refund").isEmpty());
        // Settling lets the failure be handled before the dialog and the toast are checked.
        AppRun.settle();
        assertFalse(loading.isShowing());
        assertEquals("该问诊已申请过退款", TwRun.toast());
        assertFalse(explain.isFinishing());
    }

    @Test
    public void aRefusalNeedsAReason() throws Exception {
        Activity reason = TwRun.openFrom(run, c -> RefuseReasonInputActivity.start(c, "2980", 9, 4097));
        // Only spaces, so the rule has to reject blank text, not just empty text.
        AppRun.type(reason, R.id.activity_refuse_reason_input_reason, "   ");
        AppRun.click(reason, R.id.activity_refuse_reason_input_confirm_btn);
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.requests("path:im/record/refund_verify").isEmpty());
    }

    @Test
    public void passedRequestReloadsTheReviewList() throws Exception {
        Activity list = TwRun.openFrom(run, VerifyRefundListActivity::start);
        TwRun.waitFor(list, "王五");
        TwRun.tap(list.getWindow().getDecorView(), "王五");
        Activity detail = run.next(list);
        AppRun.click(detail, R.id.refund_detail_pass_btn);
        AppRun.until(detail::isFinishing);
        assertEquals(4, run.server.requests("path:im/record/refund_verify").get(0).getInt("status"));
        TwRun.result(list, detail);
        // Two requests to the list route: the first load and the reload after the detail's result.
        AppRun.until(() -> run.server.requests("path:order/refund/list").size() == 2);
    }
}
