/*
 * Checks the duty list's shift switching against answers queued on run.server before the list
 * opens. startAndEndShift reaches the list through the user centre; the other tests use openList,
 * which logs in and opens DCDutyListActivity directly. Starting a shift sends duty_state 1 without
 * asking. Ending one waits for a confirm dialog and sends 0. A server error leaves the row's
 * labels unchanged. The duty-time button opens a page whose URL carries the user, the project and
 * the type.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user centre's duty clinic menu lists the doctor's duty projects; a row starts a
 * duty shift at once and ends one after a confirmation; a failed change keeps the row's state;
 * the duty-time entry opens the project's duty-time page.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyShiftTest {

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
    public void startAndEndShift() throws Exception {
        // Project 7 starts off duty and project 8 on duty; the last argument, 0 or 1, sets that
        // state, as the other tests show.
        run.server.answer("op:100577", DcRun.projects(DcRun.project(7, "胸痛值班", 1, 0), DcRun.project(8, "卒中值班", 1, 1)));
        Activity main = DcRun.userCentre(run, "值班诊室");
        Activity list = run.next(main);
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("胸痛值班"));
        run.server.answerData("op:100578", null);
        AppRun.click(list.getWindow().getDecorView(), "开始值班");
        // After project 7 starts, both rows offer the end button, so the wait counts two such
        // labels instead of looking for one.
        AppRun.until(() -> Screens.texts(list.getWindow().getDecorView()).stream().filter("结束值班"::equals).count() == 2);
        assertEquals(7, run.server.requests("op:100578").get(0).getInt("item_id"));
        assertEquals(1, run.server.requests("op:100578").get(0).getInt("duty_state"));
    }

    /** The duty list as the user centre's menu opens it. */
    private Activity openList() throws Exception {
        DcRun.login(run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCDutyListActivity.class)
                .putExtra("extra_data_key_dc_duty_project_id", "");
        return run.open(DCDutyListActivity.class, intent);
    }

    @Test
    public void endingAShiftAsksFirst() throws Exception {
        run.server.answer("op:100577", DcRun.projects(DcRun.project(8, "卒中值班", 1, 1)));
        run.server.answerData("op:100578", null);
        Activity list = openList();
        View root = list.getWindow().getDecorView();
        AppRun.click(root, "结束值班");
        Dialog ask = AppRun.latestDialog();
        assertTrue(Screens.show(ask), Screens.texts(ask.getWindow().getDecorView()).contains("是否结束值班"));
        // Cancelling must neither send op:100578 nor change the row's on-duty label.
        AppRun.click(ask.getWindow().getDecorView(), "取消");
        assertTrue(run.server.requests("op:100578").isEmpty());
        assertTrue(Screens.texts(root).contains("值班中"));

        AppRun.click(root, "结束值班");
        // The second attempt confirms; only then does the row switch to off duty and the request
        // carry duty_state 0.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        AppRun.until(() -> Screens.texts(root).contains("未值班"));
        assertEquals(0, run.server.requests("op:100578").get(0).getInt("duty_state"));
    }

    @Test
    public void failedChangeKeepsTheState() throws Exception {
        run.server.answer("op:100577", DcRun.projects(DcRun.project(7, "胸痛值班", 1, 0)));
        // The error answer makes the change fail; the wait below needs both the request and the
        // network toast, the app's own text rather than the answer's message.
        run.server.answerError("op:100578", 101, "操作失败");
        Activity list = openList();
        View root = list.getWindow().getDecorView();
        AppRun.click(root, "开始值班");
        AppRun.until(() -> !run.server.requests("op:100578").isEmpty() && DcRun.toastShown("网络连接失败，请检查网络"));
        // settle lets any late redraw happen before checking that the row still reads off duty and
        // still offers the start button.
        AppRun.settle();
        assertTrue(Screens.texts(root).containsAll(List.of("未值班", "开始值班")));
    }

    @Test
    public void dutyTimeOpensTheProjectPage() throws Exception {
        // The third argument, 3, comes back as type=3 at the end of the URL.
        run.server.answer("op:100577", DcRun.projects(DcRun.project(7, "胸痛值班", 3, 0)));
        Activity list = openList();
        AppRun.click(list.getWindow().getDecorView(), "值班时间");
        Intent page = run.nextIntent(list);
        String url = page.getStringExtra("extra_data_key_loading_url");
        // user_id and doc_id both carry 1001, the logged-in user's id; item_id is the project's.
        assertTrue(url, url.contains("Docmanage/diagtime?user_id=1001&"));
        assertTrue(url, url.endsWith("&item_id=7&doc_id=1001&type=3"));
    }
}
