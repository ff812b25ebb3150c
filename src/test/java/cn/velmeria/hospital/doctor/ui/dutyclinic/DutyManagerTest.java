/*
 * Walks the duty manager from the user centre. It waits for the detail screen to show the on-duty
 * status, then opens the doctor list and checks its request. Next it switches the detail screen to
 * its patient tab and checks the list, the total count and that request's doctor_id. Last, tapping
 * a patient must fire an intent for DCDutyPatientDetailActivity. Each screen is reached with
 * run.next from the one before, so the steps must keep this order.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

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
 * The duty manager shows a duty project's info, its doctors by group and its patients;
 * a patient opens the patient's follow-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyManagerTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start().records("dutyclinic/manager.json");
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void projectDoctorsAndPatients() throws Exception {
        Activity main = DcRun.userCentre(run, "值班管理");
        Activity detail = run.next(main);
        View root = detail.getWindow().getDecorView();
        // Waiting for the status text makes sure the project info has loaded before the name is
        // checked; Screens.show(detail) serves as the failure message.
        AppRun.until(() -> Screens.texts(root).contains("当前状态：值班中"));
        assertTrue(Screens.show(detail), Screens.texts(root).contains("胸痛值班"));

        AppRun.click(root, "值班医生");
        Activity doctors = run.next(detail);
        View doctorList = doctors.findViewById(R.id.act_dc_duty_doctor_list_rv);
        AppRun.until(() -> Screens.texts(doctorList).contains("王医生"));
        // The doctor list request must carry the project id 7, which later requests also use.
        assertEquals(7, run.server.requests("op:100579").get(0).getInt("item_id"));

        // The patient tab belongs to the detail screen, so the click goes back to detail even
        // though the doctor list was opened on top of it.
        AppRun.click(detail, R.id.act_dc_duty_project_patient_list_rb);
        View patients = detail.findViewById(R.id.fg_dc_duty_project_patient_list_rv);
        AppRun.until(() -> Screens.texts(patients).contains("李四"));
        assertTrue(Screens.texts(patients).contains("随访计划：术后随访"));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("总1名"));
        // For op:100585 the same 7 is sent under doctor_id, not item_id.
        assertEquals(7, run.server.requests("op:100585").get(0).getInt("doctor_id"));
        DcRun.clickRow(patients, "李四");
        Intent open = run.nextIntent(detail);
        assertEquals(DCDutyPatientDetailActivity.class.getName(), open.getComponent().getClassName());
    }
}
