/*
 * Drives the schedule screen. The test loads the schedules, opens one to list its visits, selects
 * all, and advances through a confirm screen whose request and result are checked. The second test
 * loads a second page of visits by swiping before selecting all. It checks that the advance then
 * carries the unpaid visits of both pages in order.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The consultant's schedules (a screen nothing in the program opens): a schedule's visits,
 * an unpaid visit picked and advanced, and the result of the advance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ConsultantVisitTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void anUnpaidVisitOfAScheduleIsAdvanced() throws Exception {
        // There is one schedule, 801, with one attending doctor. The row shows the name as
        // "医生李医生".
        run.answer("op:100303", new JSONObject().put("is_finish", 0).put("data", new JSONArray().put(new JSONObject()
                .put("scheduing_id", 801).put("att_doctor_list", new JSONArray().put(new JSONObject().put("att_doctor_name", "李医生"))))));
        // Visit 811 is unpaid at 200 and 812 is paid at 300. Only 811 shows "未支付" and ends up in
        // the advance.
        run.answer("op:100306", new JSONObject().put("is_finish", 0).put("data", new JSONArray()
                .put(new JSONObject().put("appointment_id", 811).put("cure_type", 1).put("is_pay", 0).put("pay_value", "200"))
                .put(new JSONObject().put("appointment_id", 812).put("cure_type", 1).put("is_pay", 1).put("pay_value", "300"))));
        // The advance reports 811 as succeeded with no failures, which the result screen counts as
        // "成功1个".
        run.answer("op:100304", new JSONObject().put("advance_successs", new JSONArray().put(811)).put("advance_fails", new JSONArray()));
        ConsultRun.login(run);
        Activity screen = run.open(SchedulingActivity.class);
        ConsultRun.waitFor(screen, "医生李医生");
        ConsultRun.clickRow(screen, "排班编号：801");
        ConsultRun.waitFor(screen, "未支付");
        JSONObject sent = run.server.requests("op:100306").get(0);
        // Opening a schedule asks for its visits by the schedule's id.
        assertEquals(801, sent.getInt("scheduing_id"));
        assertTrue(ConsultRun.shows(screen, "¥200"));

        // Select-all and advance together send only 811, so the paid visit 812 is left out.
        AppRun.click(screen, R.id.fragment_visit_all_check);
        AppRun.click(screen, R.id.fragment_visit_all_advance_tv);
        Activity advance = run.next(screen);
        AppRun.click(advance, R.id.activity_advance_confirm_tv);
        AppRun.until(() -> !run.server.requests("op:100304").isEmpty());
        // The id list is compared as JSON text, so both order and content have to match exactly.
        assertEquals("[811]", run.server.requests("op:100304").get(0).get("appointment_id_list").toString());
        Activity result = run.next(advance);
        ConsultRun.waitFor(result, "成功1个");
    }

    @Test
    public void selectAllAfterASecondPageAdvancesTheVisitsOfBothPages() throws Exception {
        run.answer("op:100303", new JSONObject().put("is_finish", 0).put("data", new JSONArray().put(new JSONObject()
                .put("scheduing_id", 801).put("att_doctor_list", new JSONArray().put(new JSONObject().put("att_doctor_name", "李医生"))))));
        // The first page answers is_finish 1 and holds only the unpaid visit 811.
        run.answer("op:100306", new JSONObject().put("is_finish", 1).put("data", new JSONArray()
                .put(new JSONObject().put("appointment_id", 811).put("cure_type", 1).put("is_pay", 0).put("pay_value", "200"))));
        ConsultRun.login(run);
        Activity screen = run.open(SchedulingActivity.class);
        ConsultRun.waitFor(screen, "医生李医生");
        ConsultRun.clickRow(screen, "排班编号：801");
        ConsultRun.waitFor(screen, "¥200");
        // The first page's work is let finish before reset clears the queued answers and the
        // request log.
        AppRun.settle();

        // the stand-in now answers the second page
        run.server.reset();
        run.answer("op:100306", new JSONObject().put("is_finish", 0).put("data", new JSONArray()
                .put(new JSONObject().put("appointment_id", 813).put("cure_type", 1).put("is_pay", 0).put("pay_value", "400"))));
        run.answer("op:100304", new JSONObject().put("advance_successs", new JSONArray().put(811).put(813)).put("advance_fails", new JSONArray()));
        // Swiping up the refresh layout asks for the next page.
        MainRun.swipeUp(screen.findViewById(R.id.fg_visit_all_srl));
        ConsultRun.waitFor(screen, "¥400");
        // After the reset, the only logged visits request is the swipe's, and it must ask for page
        // 2.
        assertEquals(2, run.server.requests("op:100306").get(0).getInt("page_index"));

        AppRun.click(screen, R.id.fragment_visit_all_check);
        AppRun.click(screen, R.id.fragment_visit_all_advance_tv);
        Activity advance = run.next(screen);
        AppRun.click(advance, R.id.activity_advance_confirm_tv);
        AppRun.until(() -> !run.server.requests("op:100304").isEmpty());
        // Select-all made after the second page arrived has to take 811 from page 1 and 813 from
        // page 2, in list order.
        assertEquals("[811,813]", run.server.requests("op:100304").get(0).get("appointment_id_list").toString());
    }
}
