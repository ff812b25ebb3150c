/*
 * Opens a patient record through the navigator and checks that it shows the appointment id, the
 * patient's name and phone, and asks for appointment 731. It then opens the remark tab, adds a
 * remark, and checks the add request's fields. Answers for the remark list, the add and the list
 * again are queued in that order, so the second list read is what brings the new remark onto the
 * screen.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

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
 * A consult patient's record, opened by the navigator: the apply and patient info, then
 * the remarks, where a new remark is sent with the doctor's role and the list is read again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PatientRecordTest {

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
    public void recordShowsAndARemarkIsAdded() throws Exception {
        run.server.answer("op:100131", ConsultRun.appointment(731, 10, 2, 101002));
        run.server.answer("op:100149", ConsultRun.patient(731, "孙八"));
        // The listed remark has user_type 3, unlike the 2 the test's own remark must be sent with.
        JSONObject remark = new JSONObject().put("user_type", 3).put("remark", "请补充心电图").put("insert_dt", "2026-12-11 08:00:00");
        // These three answers are used in order: the first list, the add, then the reread list
        // that holds both remarks.
        run.answer("op:100178", new JSONArray().put(remark));
        run.answer("op:100179", null);
        run.answer("op:100178", new JSONArray().put(remark).put(new JSONObject().put("user_type", 2)
                .put("remark", "已阅，建议复查").put("insert_dt", "2026-12-12 08:00:00")));
        MainActivity main = ConsultRun.main(run, 0);
        main.getNavigator().startPatientInformationActivity(731, false, false, false, false, 0);
        Activity screen = run.next(main);
        ConsultRun.waitFor(screen, "孙八");
        assertTrue(ConsultRun.shows(screen, "731"));
        assertTrue(ConsultRun.shows(screen, "13900000000"));
        assertEquals(731, run.server.requests("op:100131").get(0).getInt("appointment_id"));

        AppRun.click(screen.getWindow().getDecorView(), "备注");
        ConsultRun.waitFor(screen, "请补充心电图");
        AppRun.type(screen, R.id.fragment_remark_input_et, "已阅，建议复查");
        AppRun.click(screen, R.id.fragment_remark_add_btn);
        // Waiting for the second remark's insert time proves that the list was read again after
        // the add.
        ConsultRun.waitFor(screen, "2026-12-12 08:00:00");
        JSONObject sent = run.server.requests("op:100179").get(0);
        assertEquals(731, sent.getInt("appointment_id"));
        assertEquals(2, sent.getInt("user_type"));
        assertEquals("已阅，建议复查", sent.getString("remark"));
    }
}
