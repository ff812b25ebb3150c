/*
 * Drives the follow-up plan screens of the prescription area against the app's scripted server.
 * Each test queues the records of advice.json with visit.json laid over them, plus its own
 * overriding routes, then logs in. Screens are opened through Navigator methods via
 * PreRun.openFrom. The first test reads and chooses a plan, checks the result handed back, then
 * opens a prescription's visit record. The second test answers the record route with an empty list
 * and checks the empty state.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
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
 * The doctor chooses a follow-up plan for a prescription, reading its nodes first, and
 * later sees the visit-time record of a prescription; then the record with nothing in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VisitPlanTest {

    /**
     * The running app and its server; setUp creates a new one for each test and tearDown stops it.
     */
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

    /**
     * Overrides are route and answer pairs for PreRun.routes, so they must come in even numbers
     * with a String route first. Each one replaces that route of both resources. For example,
     * start("op:301043", {"data":[]}) makes the record empty. Records are loaded before login so
     * their answers are queued before the app asks.
     */
    private void start(Object... overrides) throws Exception {
        PreRun.records(run, "prescription/advice.json", "prescription/visit.json", PreRun.routes(overrides));
        PreRun.login(run);
    }

    @Test
    public void theDoctorChoosesAPlanAndSeesTheRecord() throws Exception {
        start();
        // The plan list is opened with open id "OPEN1" and item id "I9", and its op:301034 request
        // must carry both.
        Activity plans = PreRun.openFrom(run, n -> n.startChooseVisitPlanActivity("OPEN1", "I9", 107));
        PreRun.waitFor(plans, "高血压随访三个月");
        assertTrue(Screens.texts(plans.getWindow().getDecorView()).contains("糖尿病随访半年"));
        JSONObject asked = run.server.requests("op:301034").get(0);
        assertEquals("OPEN1", asked.getString("open_id"));
        assertEquals("I9", asked.getString("item_id"));

        // PreRun.tap climbs from the row's text to the nearest view with a click listener, but
        // never above the list given here.
        PreRun.tap(plans.findViewById(R.id.act_pre_visit_plan_list_rv), "高血压随访三个月");
        Activity plan = run.next(plans);
        PreRun.waitFor(plan, "复诊提醒:请到门诊复查血压");
        List<String> shown = Screens.texts(plan.getWindow().getDecorView());
        assertTrue(shown.containsAll(java.util.Arrays.asList("2024年06月20日", "用药提醒:按时服药", "2024年07月20日",
                "资料上传提醒:上传血压记录")));
        // The plan screen's select button finishes it. PreRun.result then fails unless it is
        // finishing, and hands its result to the list screen. The list finishes in turn, carrying
        // the chosen item, whose temp id 73 comes from the records.
        AppRun.click(plan, R.id.act_pre_visit_plant_details_selected);
        PreRun.result(plans, plan);
        assertTrue(plans.isFinishing());
        DCDutyVisitPlantItem chosen = (DCDutyVisitPlantItem) shadowOf(plans).getResultIntent()
                .getSerializableExtra("extra_data_key_prescription_visit_plan_item");
        assertEquals(73, chosen.getTempId());

        // The visit record is opened on its own for prescription "RP5", which its op:301043
        // request must carry.
        Activity record = PreRun.openFrom(run, n -> n.startVisitManager("RP5"));
        PreRun.waitFor(record, "资料上传提醒:上传血压记录");
        assertEquals("RP5", run.server.requests("op:301043").get(0).getString("rp_id"));
        assertTrue(Screens.texts(record.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "高血压随访三个月", "2024年06月20日", "复诊提醒:请到门诊复查血压", "2024年07月20日")));
        // reminded and waiting visits both shown, with the line between them
        assertEquals(View.VISIBLE, record.findViewById(R.id.act_pre_patient_visit_plan_divide_view).getVisibility());
        // The empty-state text must not appear when the record has visits.
        assertFalse(Screens.texts(record.getWindow().getDecorView()).contains("无记录"));
    }

    @Test
    public void aPrescriptionWithoutVisitsShowsNoRecord() throws Exception {
        // The op:301043 answer keeps code 0 but has no visits, so the record screen falls to its
        // empty state.
        start("op:301043", new JSONObject("{\"code\":0,\"data\":[]}"));
        Activity record = PreRun.openFrom(run, n -> n.startVisitManager("RP6"));
        PreRun.waitFor(record, "无记录");
        // With no visits, both the plan name row and the divider are hidden (GONE), not only made
        // invisible.
        assertEquals(View.GONE, record.findViewById(R.id.act_pre_patient_visit_plan_name_ll).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.act_pre_patient_visit_plan_divide_view).getVisibility());
    }
}
