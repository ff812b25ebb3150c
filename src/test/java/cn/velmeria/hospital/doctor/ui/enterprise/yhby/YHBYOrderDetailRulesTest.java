/*
 * Checks the edge cases of the enterprise order detail screen; every test logs in, then opens
 * order 7001 of item 51 through open. Chat-group outcomes are set per test by passing
 * MainRun.records the recorded order file, one operation, and a crafted body for it. The crafted
 * bodies are code -102 for a missing group, a membership list that already holds user 1001, and
 * code 5 for a refused join. Other tests follow the case row and the related-patient row. The last
 * two let op:100195 fail to check that the load error is reported and that the chat and room icons
 * then do nothing.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYOrderDetailExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DRIssueOpinionActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRMedicalSupplementActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules an enterprise order rests on: the chat group's answers (missing, already a member,
 * joining refused), the related order and the case links, and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class YHBYOrderDetailRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start();
        DcRun.login(run);
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    /**
     * Opens the detail screen for item 51 and the given order. It waits until the screen has sent
     * op:100195 with that order, then lets pending work settle so the answer is applied before the
     * caller taps anything.
     */
    private YHBYOrderDetailActivity open(int orderId) throws Exception {
        YHBYOrderDetailExtraInfo extra = new YHBYOrderDetailExtraInfo();
        extra.setItemId(51);
        extra.setOrderId(orderId);
        YHBYOrderDetailActivity order = run.open(YHBYOrderDetailActivity.class, DrRun.screen(YHBYOrderDetailActivity.class, extra));
        AppRun.until(() -> !run.server.requests("op:100195").isEmpty());
        AppRun.settle();
        return order;
    }

    @Test
    public void aMissingChatGroupIsSaid() throws Exception {
        // Code -102 on op:100612 must end in the "group does not exist" toast and no navigation.
        MainRun.records(run, "yhby/order.json", "op:100612", "{\"code\":-102,\"message\":\"group\"}");
        YHBYOrderDetailActivity order = open(7001);
        AppRun.click(order, R.id.activity_yhby_order_detail_im_iv);
        DrRun.waitForToast("沟通组不存在！");
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void aMemberGoesStraightToTheChat() throws Exception {
        // The membership answer already lists user 1001 in group 7001, so the chat icon leads
        // straight to ChatActivity.
        MainRun.records(run, "yhby/order.json", "op:100612", "{\"code\":0,\"data\":[{\"user_id\":1001,\"group_id\":7001}]}");
        YHBYOrderDetailActivity order = open(7001);
        AppRun.click(order, R.id.activity_yhby_order_detail_im_iv);
        Intent chat = run.nextIntent(order);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A member must not send the join request op:100613.
        assertTrue(run.server.requests("op:100613").isEmpty());
    }

    @Test
    public void aRefusedJoinIsSaidAndTheWaitEnds() throws Exception {
        // Only the join answer is crafted; the membership check still runs on the recorded answers
        // and leads to the join dialog.
        MainRun.records(run, "yhby/order.json", "op:100613", "{\"code\":5,\"message\":\"refused\"}");
        YHBYOrderDetailActivity order = open(7001);
        AppRun.click(order, R.id.activity_yhby_order_detail_im_iv);
        View ask = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.click(ask, "加入");
        DrRun.waitForToast("加入失败！");
        // After the refused join, the latest dialog is the waiting one, and it must have been
        // dismissed rather than left showing.
        Dialog waiting = AppRun.latestDialog();
        assertFalse(waiting.isShowing());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void theRelatedOrderAndTheCasesOpenTheirScreens() throws Exception {
        run.records("yhby/order.json");
        YHBYOrderDetailActivity order = open(7001);
        RecyclerView cases = order.findViewById(R.id.activity_yhby_order_detail_medical_list_rv);
        AppRun.until(() -> cases.getChildCount() == 1);
        AppRun.click(cases.getChildAt(0));
        Intent supplement = run.nextIntent(order);
        assertEquals(DRMedicalSupplementActivity.class.getName(), supplement.getComponent().getClassName());
        DRMedicalSupplementExtraInfo info = (DRMedicalSupplementExtraInfo) supplement.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(880, info.getMedicalId());
        // Besides medical id 880, the row is expected to pass record id 0 and doctor id 1001.
        assertEquals(0, info.getRecordId());
        assertEquals(1001, info.getDoctorId());
        // The issue button inside the same row opens the opinion screen keyed by the order id
        // 7001, not by the case.
        AppRun.click(cases.getChildAt(0).findViewById(R.id.item_yhby_order_details_issue_btn));
        Intent opinion = run.nextIntent(order);
        assertEquals(DRIssueOpinionActivity.class.getName(), opinion.getComponent().getClassName());
        assertEquals(7001, ((DRIssueOpinionExtraInfo) opinion.getSerializableExtra("extra_data_key_extra_data")).getOrderId());

        AppRun.click(order, R.id.activity_yhby_order_detail_rel_patient_rl);
        // The related-patient row opens another screen of the same class for order 6900. Its load
        // is the second op:100195 request, hence the wait for a size of two before reading index
        // 1.
        YHBYOrderDetailActivity related = (YHBYOrderDetailActivity) run.next(order);
        AppRun.until(() -> run.server.requests("op:100195").size() == 2);
        assertEquals(6900, run.server.requests("op:100195").get(1).getInt("order_id"));
        // The related order is expected to hide its operation bar.
        assertEquals(View.GONE, related.findViewById(R.id.activity_yhby_order_detail_operation_ll).getVisibility());
    }

    @Test
    public void aFailedLoadIsSaid() throws Exception {
        run.server.answerError("op:100195", 1020001, "busy");
        YHBYOrderDetailActivity order = open(7001);
        DrRun.waitForToast("加载数据失败");
        // Even with the load failed, the order id from the extra is still on screen.
        assertTrue(Screens.texts(order.getWindow().getDecorView()).contains("7001"));
    }

    @Test
    public void theChatAndRoomIconsWaitForTheOrder() throws Exception {
        run.server.answerError("op:100195", 1020001, "busy");
        YHBYOrderDetailActivity order = open(7001);
        DrRun.waitForToast("加载数据失败");
        AppRun.click(order, R.id.activity_yhby_order_detail_im_iv);
        AppRun.click(order, R.id.activity_yhby_order_detail_room_iv);
        assertNull(shadowOf(order).getNextStartedActivity());
        // With no order loaded, neither icon may navigate or start the membership check.
        assertTrue(run.server.requests("op:100612").isEmpty());
    }
}
