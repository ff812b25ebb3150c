/*
 * Checks the rules around adding or changing a schedule against a fake server; setUp queues an
 * empty schedule list and a single fee grade of 200. One test gives the doctor an authority entry
 * without scheduling rights and expects a dialog rather than a new screen. Another walks the add
 * form's checks in order, shows that no add request leaves until they all pass, and then lets the
 * server refuse. The third resets the server, queues two grades and opens the form in change mode,
 * expecting the schedule's own grade to be sent back untouched.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;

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
 * Rules of adding a schedule: the authority the server grants, the fields the form asks for in
 * turn, and a refusal of the server shown with its message while the form stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScheduleAddRulesTest {

    /**
     * Fake app and server for one test, started in setUp and stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // Empty lists of incomplete and complete schedules, so the service screen loads with no
        // rows.
        run.answer("op:100105", new JSONObject().put("nocomplete_schedule_list", new JSONArray())
                .put("complete_schedule_list", new JSONArray()));
        // Grade 7 at 200 for service type 101001 is the fee the add form shows once it has loaded.
        run.answer("op:100121", new JSONArray().put(new JSONObject().put("grade_price_id", 7).put("service_type", 101001)
                .put("grade_price", 200)));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void withoutScheduleAuthorityNoFormOpens() throws Exception {
        // The authority answer holds only service type 2, and with it the add button shows the
        // no-permission dialog; ScheduleServiceTest uses type 1, where the form opens.
        run.answer("op:100104", new JSONArray().put(new JSONObject().put("service_type", 2)));
        ConsultRun.login(run);
        Activity screen = run.open(ScheduleServiceActivity.class);
        // Waits for the first list request so the button is pressed on a screen that has started
        // loading.
        AppRun.until(() -> !run.server.requests("op:100105").isEmpty());
        AppRun.click(screen, R.id.activity_schedule_service_new_add_btn);
        ConsultRun.dialogWith("您暂无排班权限");
        // No activity was started, so the form never opened.
        assertEquals(null, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theFormAsksForDateTimesThenShowsTheServersRefusal() throws Exception {
        // The add request is refused with code 105 and a message, which the form must show as a
        // toast while staying open.
        run.server.answerError("op:100158", 105, "该时间段已有排班");
        ConsultRun.login(run);
        Activity add = run.open(ScheduleAddActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ScheduleAddActivity.class).putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, ScheduleAddActivity.PAGE_TYPE_ADD));
        // The fee line appears only after the grades answer is applied, so the clicks below act on
        // a loaded form.
        ConsultRun.waitFor(add, "服务费用：¥200");
        AppRun.click(add, R.id.activity_schedule_add_confirm_btn);
        // With nothing picked, confirm stops at the first rule, the schedule time.
        assertEquals("请选择排班时间", ConsultRun.toast());
        AppRun.click(add, R.id.activity_schedule_add_date_ll);
        ConsultRun.pick();
        AppRun.click(add, R.id.activity_schedule_add_starting_time_ll);
        ConsultRun.pick(9, 0);
        AppRun.click(add, R.id.activity_schedule_add_confirm_btn);
        // Date and start time alone still fail, now with the message for the missing end time.
        assertEquals("请选择排班", ConsultRun.toast());
        AppRun.click(add, R.id.activity_schedule_add_end_time_ll);
        ConsultRun.pick(10, 0);
        // The consult box starts ticked, so this click clears it and confirm then fails on the
        // missing service; the next click ticks it again.
        AppRun.click(add, R.id.activity_schedule_add_consult_cb);
        AppRun.click(add, R.id.activity_schedule_add_confirm_btn);
        assertEquals("请选择排班服务", ConsultRun.toast());
        // None of the three refused attempts reached the server.
        assertTrue(run.server.requests("op:100158").isEmpty());

        AppRun.click(add, R.id.activity_schedule_add_consult_cb);
        AppRun.click(add, R.id.activity_schedule_add_confirm_btn);
        // Sending happens only after the confirmation dialog is accepted.
        ConsultRun.clickDialog("确定");
        // The toast shows the server's own refusal text.
        AppRun.until(() -> "该时间段已有排班".equals(ConsultRun.toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aChangeKeepsTheSchedulesOwnGradeWhenThePriceIsNotPickedAgain() throws Exception {
        // Resets the fake server before queueing this test's answers: grade 7 at 200 and grade 8
        // at 300.
        run.server.reset();
        run.answer("op:100121", new JSONArray().put(new JSONObject().put("grade_price_id", 7).put("service_type", 101001)
                .put("grade_price", 200)).put(new JSONObject().put("grade_price_id", 8).put("service_type", 101001)
                .put("grade_price", 300)));
        // Overrides the helper's consult count of 2 and its grade-7 price of 300 with 0 and 200.
        run.answer("op:100152", ScheduleServiceTest.scheduleDetail(501, ConsultRun.day(20))
                .put("consult_num", 0).put("scheduing_relation_list", new JSONArray().put(new JSONObject()
                        .put("scheduing_id", 501).put("service_type", 101001).put("grade_price_id", 7)
                        .put("admission_price", 200))));
        run.answer("op:100161", new JSONObject().put("scheduing_id", 501));
        ConsultRun.login(run);
        Activity change = run.open(ScheduleAddActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ScheduleAddActivity.class).putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, ScheduleAddActivity.PAGE_TYPE_CHANGE)
                .putExtra(ScheduleAddActivity.EXTRA_DATA_SCHEDULE_ID, 501));
        AppRun.until(() -> !run.server.requests("op:100121").isEmpty());
        // The fee of 200 comes from the schedule's own grade 7, not from grade 8 at 300.
        ConsultRun.waitFor(change, "服务费用：¥200");
        AppRun.click(change, R.id.activity_schedule_add_confirm_btn);
        ConsultRun.clickDialog("确定");
        AppRun.until(() -> !run.server.requests("op:100161").isEmpty());
        JSONObject sent = run.server.requests("op:100161").get(0);
        Object list = sent.get("service_info_list");
        // service_info_list may arrive as an array or as its string form, and both are read the
        // same way.
        JSONObject service = (list instanceof JSONArray ? (JSONArray) list : new JSONArray(list.toString())).getJSONObject(0);
        assertEquals(7, service.getInt("grade_price_id"));
        // Without a new fee pick, the change sends back grade 7 at 200 as it was loaded.
        assertEquals(200, service.getInt("admission_price"));
    }
}
