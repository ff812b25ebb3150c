/*
 * Covers the filtering, paging and failure rules of MyPatientActivity. Rounds orders come from
 * op:100512 answers queued with run.answer, and consult patients from op:100164. order() builds a
 * rounds order with an explicit treating doctor and launching doctor. That lets a test make an
 * order belong to the logged-in doctor or only to a colleague. The same-department checkbox both
 * reveals colleagues' rounds orders and, on the consult tab, sends same_dep 1.
 */
package cn.velmeria.hospital.doctor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * Rules of my patients: rounds orders of other doctors of the department show only with "same
 * department", the consult list asks for them with the flag, and a failed list says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MyPatientRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Builds a rounds order in state 1; doctorId and launchDoctorId decide whose order it is.
     */
    private static JSONObject order(int id, int doctorId, int launchDoctorId) throws Exception {
        return new JSONObject().put("order_id", id).put("order_state", 1).put("doctor_id", doctorId)
                .put("launch_doctor_id", launchDoctorId).put("insert_dt", "2026-12-10 09:00:00");
    }

    @Test
    public void ordersOfTheDepartmentShowOnlyWithSameDepartment() throws Exception {
        // Order 91 was launched by the logged-in doctor, while 92 involves only doctors 1003 and
        // 1004.
        run.answer("op:100512", new JSONObject().put("is_finish", 0).put("order_list", new JSONArray()
                .put(order(91, 1003, ConsultRun.DOCTOR)).put(order(92, 1003, 1004))));
        run.server.answer("op:100164", ConsultRun.ids(0, 0));
        ConsultRun.login(run);
        Activity screen = run.open(MyPatientActivity.class);
        ConsultRun.waitFor(screen, "就诊编号【91】");
        // Without the checkbox, the colleagues' order 92 must stay hidden.
        assertFalse(ConsultRun.shows(screen, "就诊编号【92】"));
        AppRun.click(screen, R.id.act_my_patient_show_same_dep_cb);
        ConsultRun.waitFor(screen, "就诊编号【92】");
    }

    @Test
    public void laterRoundsOrdersLoadWhileTheServerHasMore() throws Exception {
        // The first answer carries is_finish 1, and the test expects a second request with
        // page_index 2. Order 93 exists only in that second answer.
        run.answer("op:100512", new JSONObject().put("is_finish", 1).put("order_list", new JSONArray().put(order(91, 1003, 1004))));
        run.answer("op:100512", new JSONObject().put("is_finish", 0).put("order_list", new JSONArray().put(order(93, ConsultRun.DOCTOR, 1004))));
        run.server.answer("op:100164", ConsultRun.ids(0, 0));
        ConsultRun.login(run);
        Activity screen = run.open(MyPatientActivity.class);
        ConsultRun.waitFor(screen, "就诊编号【93】");
        assertEquals(2, run.server.requests("op:100512").get(1).getInt("page_index"));
    }

    @Test
    public void theConsultListAsksForTheDepartmentAndReportsAFailure() throws Exception {
        // An empty rounds answer with no is_finish field, so the test starts from an empty screen.
        run.answer("op:100512", new JSONObject().put("order_list", new JSONArray()));
        run.server.answer("op:100164", ConsultRun.ids(0, 0));
        ConsultRun.login(run);
        Activity screen = run.open(MyPatientActivity.class);
        AppRun.click(screen, R.id.act_my_patient_consult_rb);
        ConsultRun.waitFor(screen, "暂无患者");
        // a record keeps answering its route, so the records are replaced for the next request
        run.server.reset();
        // Error code 2 with an empty message is expected to give the generic network-failure toast
        // and keep the empty state.
        run.server.answerError("op:100164", 2, "");
        AppRun.click(screen, R.id.act_my_patient_show_same_dep_cb);
        AppRun.until(() -> !run.server.requests("op:100164").isEmpty());
        // The reset also cleared the earlier consult request, so index 0 is the one sent after the
        // checkbox.
        JSONObject sent = run.server.requests("op:100164").get(0);
        assertEquals(1, sent.getInt("same_dep"));
        assertEquals(0, sent.getInt("symbol"));
        AppRun.until(() -> "网络连接失败，请检查网络".equals(ConsultRun.toast()));
        assertTrue(ConsultRun.shows(screen, "暂无患者"));
    }
}
