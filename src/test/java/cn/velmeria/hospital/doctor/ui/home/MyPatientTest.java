/*
 * Follows the home page's patient-manage entry into MyPatientActivity. Rounds order 88 from
 * op:100512 shows first. The consult tab then lists patient 701, whose appointment and patient
 * details come from op:100131 and op:100149. The test checks that the consult request carries the
 * doctor id, the status list and symbol 0. It then expects a tap on the row to open
 * PatientInformationActivity with appointment id 701.
 */
package cn.velmeria.hospital.doctor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My patients, from the home page's "patient manage" menu: the rounds orders, then the
 * consult patients, and a consult patient's row opens the record.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPatientTest {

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
    public void roundsAndConsultPatientsShowAndOpenTheRecord() throws Exception {
        // Order 88 is the logged-in doctor's own, in state 4, launched by doctor 1002.
        JSONObject order = new JSONObject().put("order_id", 88).put("order_state", 4).put("doctor_id", ConsultRun.DOCTOR)
                .put("launch_doctor_id", 1002).put("department_name", "心内科").put("insert_dt", "2026-12-10 09:00:00");
        run.answer("op:100512", new JSONObject().put("order_list", new JSONArray().put(order)).put("is_finish", 0));
        run.server.answer("op:100164", ConsultRun.ids(0, 0, 701));
        run.server.answer("op:100131", ConsultRun.appointment(701, 8, 1, 101001));
        run.server.answer("op:100149", ConsultRun.patient(701, "王五"));
        MainActivity main = ConsultRun.main(run, 0);
        ConsultRun.clickRow(main, "患者管理");
        Activity screen = run.next(main);
        ConsultRun.waitFor(screen, "就诊编号【88】");

        AppRun.click(screen, R.id.act_my_patient_consult_rb);
        ConsultRun.waitForText(screen, "王五");
        assertTrue(ConsultRun.texts(screen).contains("NO:701"));
        assertTrue(ConsultRun.shows(screen, "待视频"));
        JSONObject sent = run.server.requests("op:100164").get(0);
        assertEquals(ConsultRun.DOCTOR, sent.getInt("doctor_id"));
        // The statuses are sent as a single comma-separated string, not as an array.
        assertEquals("6,7,8,9,10,11", sent.getString("receive_stat_num"));
        assertEquals(0, sent.getInt("symbol"));

        // The consult row is tapped by a text it shows rather than by position.
        ConsultRun.clickRow(screen, "高血压");
        Intent record = run.nextIntent(screen);
        assertEquals(PatientInformationActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(701, record.getIntExtra("extra_data_key_appointment_id", 0));
    }
}
