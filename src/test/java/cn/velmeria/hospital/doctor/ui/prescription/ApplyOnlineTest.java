/*
 * Walks the prescription-project application under Robolectric against a recorded server. The
 * first test goes from the home menu through the project list to the details screen and checks
 * that applying is refused until the protocol box is ticked. It then reads the op:301023 request
 * that the apply button sends. The second test logs in and opens the details screen twice through
 * the navigator, for item I9 and channel 100110, then checks the texts shown for a rejected and
 * then an approved application. setUp does not log in; only the second test calls PreRun.login.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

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
 * From the home tile the doctor applies for a prescription project, agreeing to its
 * protocol; then what the details screen shows for each state of an application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ApplyOnlineTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void theDoctorAppliesForAProject() throws Exception {
        // The home tabs and the apply records are loaded together before the main screen opens, so
        // the menu tile and the project list are both answered from them.
        PreRun.records(run, "main/tabs.json", "prescription/apply.json");
        MainActivity main = MainRun.openMain(run);
        View menus = main.findViewById(R.id.fg_home_page_menu_rv);
        MainRun.waitForText(menus, "处方");
        PreRun.tap(menus, "处方");
        Activity projects = run.next(main);
        PreRun.waitFor(projects, "高血压慢病续方");
        // The list marks the project as not yet opened ("未开通").
        assertTrue(Screens.texts(projects.getWindow().getDecorView()).contains("未开通"));
        PreRun.tap(projects.findViewById(R.id.act_prescrition_apply_online_rv), "高血压慢病续方");
        Activity details = run.next(projects);
        PreRun.waitFor(details, "为慢病患者在线开具续方");

        AppRun.click(details, R.id.act_prescription_apply_online_details_apply_tv);
        // Without the protocol box ticked, the apply button only toasts, and no op:301023 is sent.
        assertEquals("请先阅读并同意项目协议", MainRun.latestToast());
        assertTrue(run.server.requests("op:301023").isEmpty());
        // the doctor reads the protocol before agreeing
        AppRun.click(details, R.id.act_prescription_apply_online_details_protocol_tv);
        Dialog protocol = AppRun.latestDialog();
        WebView page = protocol.findViewById(R.id.prescrition_apply_online_close_wv);
        // The protocol dialog loads a page whose URL ends in ep/Applyonline/protocol. Closing it
        // does not tick the box, which is clicked separately next.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("ep/Applyonline/protocol"));
        AppRun.click(protocol.findViewById(R.id.prescrition_apply_online_close_iv));
        assertFalse(protocol.isShowing());
        AppRun.click(details, R.id.act_prescription_apply_online_details_is_open_case);
        AppRun.click(details, R.id.act_prescription_apply_online_details_apply_tv);
        AppRun.until(() -> !run.server.requests("op:301023").isEmpty());
        // After sending, the screen switches to the under-processing label.
        PreRun.waitFor(details, "申请处理中");

        JSONObject sent = run.server.requests("op:301023").get(0);
        // The request names the project I9 and the open_id that the records give.
        assertEquals("I9", sent.getString("item_id"));
        assertEquals("OPEN1", sent.getString("open_id"));
        assertEquals("申请已提交", MainRun.latestToast());
        // the application is under review: nothing left to apply for
        assertFalse(Screens.texts(details.getWindow().getDecorView()).contains("提交申请"));
    }

    @Test
    public void theDetailsShowTheStateOfTheApplication() throws Exception {
        // op:301022 is routed to a rejected application, check_state 2 with a reason.
        PreRun.records(run, "main/tabs.json", "prescription/apply.json", PreRun.routes("op:301022", new JSONObject(
                "{\"code\":0,\"data\":{\"item_id\":\"I9\",\"rp_auth\":2,\"check_state\":2,\"check_desc\":\"资质证明不清晰\","
                        + "\"introduce\":\"为慢病患者在线开具续方\"}}")));
        // A second op:301022 answer, approved with check_state 1 and no reason, is the one the
        // second opening shows.
        run.server.answer("op:301022", new JSONObject("{\"code\":0,\"data\":{\"item_id\":\"I9\",\"rp_auth\":2,"
                + "\"check_state\":1,\"introduce\":\"为慢病患者在线开具续方\"}}"));
        PreRun.login(run);
        // a rejected application shows why and may be sent again
        Activity rejected = PreRun.openFrom(run, n -> n.toApplyPrescription("I9", "100110", 892));
        // Waiting on the rejection reason shows that the rejected record reached the first
        // opening.
        PreRun.waitFor(rejected, "资质证明不清晰");
        List<String> texts = Screens.texts(rejected.getWindow().getDecorView());
        assertTrue(texts.contains("申请未通过"));
        assertTrue(texts.contains("提交申请"));
        // op:301044 carries the channel number passed to toApplyPrescription.
        assertEquals("100110", run.server.requests("op:301044").get(0).getString("channel_no"));

        // an approved project has nothing to apply for
        Activity approved = PreRun.openFrom(run, n -> n.toApplyPrescription("I9", "100110", 892));
        PreRun.waitFor(approved, "为慢病患者在线开具续方");
        texts = Screens.texts(approved.getWindow().getDecorView());
        // In the approved state neither the apply button nor the processing label appears.
        assertFalse(texts.contains("提交申请"));
        assertFalse(texts.contains("申请处理中"));
    }
}
