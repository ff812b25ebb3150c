/*
 * Exercises the schedule screen reached from the calendar's schedule count, against a fake server
 * primed separately for each test. The list and detail answers fill the schedule rows, the
 * authority answer decides what the add button opens, and the add form reads the fee grades, sends
 * the new schedule and finishes; handing its result back to the list makes the list load again. On
 * the service tab a separate form uses a service panel that loads packages and their grades before
 * sending. The last test fails the detail request and checks that the row's edit button then
 * starts nothing.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;

import java.util.Calendar;

import cn.velmeria.hospital.doctor.core.AppPreference;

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
 * The remote-consult schedules, opened from the calendar's schedule count: the list, then
 * a new schedule (consent, date, times, the default fee) sent and the list loaded again; on the
 * service tab, a new imaging service picked in the service panel and sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ScheduleServiceTest {

    /**
     * Fake app and server for one test, started in setUp and stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // the consent shows until confirmed once; the preference store is kept in a static field
        AppPreference.setBooleanValue("key_first_add_schedule", true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Builds a detail answer for 09:00 to 10:30 on the given day with 2 consults and one 101001
     * service at grade 7 priced 300; ScheduleAddRulesTest reuses it and overrides fields with put.
     */
    static JSONObject scheduleDetail(int id, String day) throws Exception {
        return new JSONObject().put("scheduing_id", id).put("doctor_id", ConsultRun.DOCTOR)
                .put("begin_dt", day + " 09:00:00").put("end_dt", day + " 10:30:00").put("consult_num", 2)
                .put("scheduing_relation_list", new JSONArray().put(new JSONObject().put("scheduing_id", id)
                        .put("service_type", 101001).put("grade_price_id", 7).put("admission_price", 300)));
    }

    @Test
    public void schedulesShowAndANewScheduleIsSent() throws Exception {
        String day = ConsultRun.day(20);
        // One incomplete schedule, id 501, whose row is filled from the detail answer queued next.
        run.answer("op:100105", new JSONObject().put("nocomplete_schedule_list", new JSONArray()
                .put(new JSONObject().put("scheduing_id", 501))).put("complete_schedule_list", new JSONArray()));
        run.answer("op:100152", scheduleDetail(501, day));
        // Service type 1 lets the add button open the form, after the consent dialog.
        run.answer("op:100104", new JSONArray().put(new JSONObject().put("service_type", 1)));
        // Two grades for type 101001: the form defaults to ¥300, which is grade 8, and that id is
        // the one expected in the add request.
        run.answer("op:100121", new JSONArray().put(new JSONObject().put("grade_price_id", 7).put("service_type", 101001)
                .put("grade_price", 200)).put(new JSONObject().put("grade_price_id", 8).put("service_type", 101001)
                .put("grade_price", 300)));
        run.answer("op:100158", new JSONObject().put("scheduing_id", 502));
        ConsultRun.login(run);
        Activity calendar = run.open(ConsultVideoActivity.class);
        AppRun.click(calendar, R.id.activity_consult_video_scheduling_num_ll);
        Activity screen = run.next(calendar);
        // The time range is built from the begin_dt and end_dt times of the detail.
        ConsultRun.waitFor(screen, "09:00--10:30");
        assertTrue(ConsultRun.shows(screen, day));
        assertTrue(ConsultRun.shows(screen, "2/0/0"));
        // 2/0/0 carries the consult count of 2, and 300/0/0 the admission price of 300 from the
        // detail.
        assertTrue(ConsultRun.shows(screen, "300/0/0"));
        assertEquals(1, run.server.requests("op:100105").get(0).getInt("scheduing_type"));

        AppRun.click(screen, R.id.activity_schedule_service_new_add_btn);
        // Accepts the first-add consent that setUp re-armed through the preference.
        ConsultRun.clickDialog("确定");
        Activity add = run.next(screen);
        ConsultRun.waitFor(add, "服务费用：¥300");
        AppRun.click(add, R.id.activity_schedule_add_date_ll);
        Calendar next = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over month and year ends, so the pick is always a future
        // day.
        next.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is passed as the year minus 1900, the zero-based month and the day minus one,
        // so the 1st of a month goes in as 0.
        ConsultRun.pick(next.get(Calendar.YEAR) - 1900, next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH) - 1);
        AppRun.click(add, R.id.activity_schedule_add_starting_time_ll);
        ConsultRun.pick(14, 0);
        AppRun.click(add, R.id.activity_schedule_add_end_time_ll);
        ConsultRun.pick(15, 30);
        AppRun.click(add, R.id.activity_schedule_add_confirm_btn);
        ConsultRun.clickDialog("确定");
        // The form finishes only after the add request has succeeded.
        AppRun.until(() -> add.isFinishing());

        // The expected date is yyyy-MM-dd with the month made one-based, joined below to the
        // picked times.
        String date = String.format("%04d-%02d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1,
                next.get(Calendar.DAY_OF_MONTH));
        JSONObject sent = run.server.requests("op:100158").get(0);
        assertEquals(date + " 14:00:00", sent.getString("begin_dt"));
        assertEquals(date + " 15:30:00", sent.getString("end_dt"));
        // service_info_list is parsed from its string form.
        JSONObject service = new JSONArray(sent.get("service_info_list").toString()).getJSONObject(0);
        assertEquals(101001, service.getInt("service_type"));
        // Grade 8 is the one behind the default fee of 300.
        assertEquals(8, service.getInt("grade_price_id"));
        assertEquals("排班添加成功", ConsultRun.toast());
        int lists = run.server.requests("op:100105").size();
        // Hands the form's RESULT_OK back to the list by hand; counting list requests first lets
        // the wait see only the reload this triggers.
        shadowOf(screen).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        AppRun.until(() -> run.server.requests("op:100105").size() > lists);
    }

    @Test
    public void anImagingServiceIsPickedInThePanelAndSent() throws Exception {
        run.answer("op:100105", new JSONObject().put("nocomplete_schedule_list", new JSONArray())
                .put("complete_schedule_list", new JSONArray()));
        // Type 2 authority; the service tab's add form is used here, not the schedule form.
        run.answer("op:100104", new JSONArray().put(new JSONObject().put("service_type", 2)));
        // One package, id 31, whose grade 13 at 150 is returned by the next answer and also listed
        // among the fee grades.
        run.answer("op:100006", new JSONArray().put(new JSONObject().put("package_id", 31).put("package_name", "CT影像会诊")
                .put("package_label", "影像|CT").put("package_desc", "专家阅片，出具诊断意见")));
        run.answer("op:100007", new JSONArray().put(new JSONObject().put("grade_price_id", 13).put("service_id", 31)
                .put("grade_price", 150)));
        run.answer("op:100121", new JSONArray().put(new JSONObject().put("grade_price_id", 13).put("service_type", 102001)
                .put("grade_price", 150)));
        run.answer("op:100155", new JSONObject().put("scheduing_id", 902));
        ConsultRun.login(run);
        Activity calendar = run.open(ConsultVideoActivity.class);
        AppRun.click(calendar, R.id.activity_consult_video_scheduling_num_ll);
        Activity screen = run.next(calendar);
        AppRun.click(screen, R.id.activity_schedule_service_service_item_rb);
        AppRun.click(screen, R.id.activity_schedule_service_new_add_btn);
        Activity add = run.next(screen);
        // Admission count 5, expected back as admission_num.
        AppRun.type(add, R.id.activity_service_add_people_num_et, "5");
        AppRun.click(add, R.id.activity_service_add_select_service_ll);
        ConsultRun.waitFor(add, "CT影像会诊");
        // Clicks two texts in the panel in turn, the second being the package name; the config
        // button then closes the panel.
        AppRun.click(add.getWindow().getDecorView(), "影像会诊");
        AppRun.click(add.getWindow().getDecorView(), "CT影像会诊");
        AppRun.click(add, R.id.fragment_select_service_config_btn);
        // The package description shows on the form once the pick has been applied.
        ConsultRun.waitFor(add, "专家阅片，出具诊断意见");
        AppRun.click(add, R.id.activity_service_add_confirm_btn);
        ConsultRun.clickDialog("确定");
        AppRun.until(add::isFinishing);

        JSONObject sent = run.server.requests("op:100155").get(0);
        assertEquals(ConsultRun.DOCTOR, sent.getInt("doctor_id"));
        assertEquals(5, sent.getInt("admission_num"));
        // Grade 13 comes from the picked package, not from a fee pick on the form.
        assertEquals(13, sent.getInt("grade_price_id"));
    }

    @Test
    public void theEditButtonOfAScheduleWhoseDetailFailedOpensNothing() throws Exception {
        run.answer("op:100105", new JSONObject().put("nocomplete_schedule_list", new JSONArray()
                .put(new JSONObject().put("scheduing_id", 501))).put("complete_schedule_list", new JSONArray()));
        // The detail of schedule 501 fails with code 105, so its row has no loaded detail.
        run.server.answerError("op:100152", 105, "查询失败");
        run.answer("op:100104", new JSONArray().put(new JSONObject().put("service_type", 1)));
        ConsultRun.login(run);
        Activity calendar = run.open(ConsultVideoActivity.class);
        AppRun.click(calendar, R.id.activity_consult_video_scheduling_num_ll);
        Activity screen = run.next(calendar);
        AppRun.until(() -> !run.server.requests("op:100152").isEmpty());
        // Lets pending work finish so the failed detail has been handled before the click.
        AppRun.settle();
        AppRun.click(screen, R.id.item_schedule_information_edit_ib);
        // Nothing was started, so the edit button opened no screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
