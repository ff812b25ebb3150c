/*
 * Robolectric tests drive the duty project's hub through an AppRun whose server takes queued
 * answers and logs each request by its op name. setUp starts a run for each test and tearDown
 * stops it. Each test queues its answers before any screen opens, so the hub's first requests find
 * them. It then waits with AppRun.until for the text it expects before it asserts on the screen,
 * the logged request bodies or the next intent. Two tests open the hub directly from a built
 * project, and the failure tests check that a loading dialog is gone after its request fails.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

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

/**
 * A duty project's hub, opened from its entry in the user centre, shows the statistics,
 * the role buttons and the order tabs; the consult button shows the duty phone to call, or the
 * server's tip when nobody is on duty.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectHubTest {

    /**
     * Assigned anew in setUp before each test and handed to DcRun.stop after it.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start();
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void hubShowsAndCallsTheDutyPhone() throws Exception {
        // Queued before the user centre opens, so the hub's first requests find their answers.
        run.records("dutyclinic/hub.json");
        Activity main = DcRun.userCentre(run, "胸痛中心");
        // The hub is the next activity started from the user centre.
        Activity hub = run.next(main);
        View root = hub.getWindow().getDecorView();
        // Waiting for the consult label means the menu has been drawn, so the texts below are read
        // once, after the data arrived.
        AppRun.until(() -> Screens.texts(root).contains("值班咨询"));
        List<String> texts = Screens.texts(root);
        // The text list is the failure message, so a missing entry shows everything that was on
        // screen; the figures and tab titles come from hub.json.
        assertTrue(texts.toString(), texts.containsAll(List.of("胸痛值班", "患者数", "12", "未完成", "已完成")));
        // The first statistics request must carry the opened project's id, 7.
        assertEquals(7, run.server.requests("op:100627").get(0).getInt("item_id"));

        DcRun.clickRow(hub.findViewById(R.id.fg_home_page_project_menu_rv), "值班咨询");
        Dialog call = AppRun.latestDialog();
        // The phone number fills in after the dialog shows, so the test waits for it inside the
        // dialog's own view tree.
        AppRun.until(() -> Screens.texts(call.getWindow().getDecorView()).contains("010-12345678"));
        AppRun.click(call.findViewById(R.id.dialog_duty_call_call_tv));
        // The call button only prepares an ACTION_DIAL intent with the number as a tel: URI, so
        // the test checks that intent and not a call.
        Intent dial = run.nextIntent(hub);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());
    }

    @Test
    public void offDutyConsultShowsTheTip() throws Exception {
        // Two answers for the duty lookup are used in order, one per click: first duty_state 0
        // with a server tip, then null data, for which the screen shows its own off-duty text.
        run.server.answerData("op:100192", new JSONObject().put("duty_state", 0).put("tips", "值班时间为工作日"));
        run.server.answerData("op:100192", null);
        View menu = openHubMenu();
        DcRun.clickRow(menu, "值班咨询");
        Dialog tip = AppRun.latestDialog();
        assertTrue(Screens.show(tip), Screens.texts(tip.getWindow().getDecorView()).contains("值班时间为工作日"));
        // The tip is dismissed first so that latestDialog after the second click returns the new
        // dialog, not this one.
        AppRun.click(tip.getWindow().getDecorView(), "好的");
        DcRun.clickRow(menu, "值班咨询");
        Dialog none = AppRun.latestDialog();
        assertTrue(Screens.show(none), Screens.texts(none.getWindow().getDecorView()).contains("该时间为非值班时间"));
    }

    /** The menu of the chest-pain project's hub, once it shows. */
    private View openHubMenu() throws Exception {
        run.records("dutyclinic/hub.json");
        DcRun.login(run);
        // Built from JSON the way the server sends it, with item_id 7 and a fill_in_info holding
        // file_id 0.
        DCProjectInfo project = JsonHelper.toObject(new JSONObject("{\"item_id\":7,\"item_name\":\"胸痛值班\","
                + "\"fill_in_info\":{\"file_id\":0}}"), DCProjectInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCProjectDetaislActivity.class)
                .putExtra("extra_data_key_project_info", project);
        // Opening the hub directly skips the user centre, so login and hub.json are all it needs.
        Activity hub = run.open(DCProjectDetaislActivity.class, intent);
        View menu = hub.findViewById(R.id.fg_home_page_project_menu_rv);
        AppRun.until(() -> Screens.texts(menu).contains("值班咨询"));
        return menu;
    }

    @Test
    public void aFailedDutyLookupClosesItsLoadingDialog() throws Exception {
        // A 500 error is queued for the duty lookup before the hub opens, so the first click meets
        // it.
        run.server.answerError("op:100192", 500, "");
        View menu = openHubMenu();
        DcRun.clickRow(menu, "值班咨询");
        Dialog loading = AppRun.latestDialog();
        // The request must have been sent and the main looper settled so the error callback has
        // run before the dialog's state is read.
        AppRun.until(() -> !run.server.requests("op:100192").isEmpty());
        AppRun.settle();
        assertFalse(loading.isShowing());
        assertTrue(DcRun.toastShown("加载数据失败"));
    }

    @Test
    public void aFailedTemplateListClosesItsLoadingDialog() throws Exception {
        // The template list's first request fails with 500.
        run.server.answerError("op:100632", 500, "");
        DcRun.login(run);
        // Only a project id, 7, is passed; no project object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCFollowUpTemplateActivity.class)
                .putExtra("extra_data_key_dc_duty_project_id", 7);
        run.open(DCFollowUpTemplateActivity.class, intent);
        // Taken right after opening, so it is the dialog the screen shows while the template list
        // loads.
        Dialog loading = AppRun.latestDialog();
        AppRun.until(() -> !run.server.requests("op:100632").isEmpty());
        AppRun.settle();
        assertFalse(loading.isShowing());
    }
}
