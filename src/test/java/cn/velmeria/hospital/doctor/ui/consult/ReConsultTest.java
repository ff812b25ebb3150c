/*
 * Drives a re-consult from start to finish. Canned answers are queued for each operation the flow
 * calls, then the doctor logs in and the re-consult list opens. A finished consult is picked, and
 * the prefilled form is edited and launched. The assertions read back what the form showed and
 * what the requests carried. They tie the new consult to the earlier one through its top and
 * superior ids, and to the patient account id that the account lookup returned.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;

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
 * A re-consult, from the re-consult list (a screen nothing in the program opens): a
 * finished consult picked, the form filled from it, and the re-consult launched for the patient's
 * account with the expert and the service of the consult before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReConsultTest {

    /**
     * A new app is started in setUp and stopped in tearDown, so each test queues its own answers
     * and reads its own request log.
     */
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
    public void aReConsultIsLaunchedFromAFinishedConsult() throws Exception {
        // Consult 771 is the finished consult the list offers. Its JSON is changed in place before
        // being queued as the answer.
        JSONObject appointment = ConsultRun.attendedAppointment(771, 15);
        JSONObject data = appointment.getJSONObject("data");
        // Top appointment 770 has to come back as top_appoint_id, and 771 itself becomes
        // superior_appoint_id. The service type set here is 101002.
        data.getJSONObject("appointment_extends").put("service_type", 101002).put("top_appointment_id", 770);
        // The single applied expert, user 1002 at doctor type 2, is what fills the form's expert
        // line and is later sent as doctor_id.
        data.put("apply_doctor_info_list", new JSONArray().put(new JSONObject().put("doctor_user_id", 1002)
                .put("doctor_type", 2).put("doctor_title", "主任医师").put("hospital_name", "市一医院").put("department_name", "心内科")));
        run.server.answer("op:100164", ConsultRun.ids(0, 0, 771));
        run.server.answer("op:100131", appointment);
        run.server.answer("op:100149", ConsultRun.patient(771, "陈二"));
        // The account lookup returns user 3001, which the launch request must carry as
        // patient_user_id.
        run.answer("op:100286", new JSONObject().put("user_id", 3001));
        run.answer("op:100136", new JSONObject().put("appointment_id", 772).put("serial_number", "S772")
                .put("predict_cure_dt", "2026-12-25 09:00:00"));
        ConsultRun.login(run);
        Activity list = run.open(ReConsultActivity.class);
        ConsultRun.waitFor(list, "选择复诊");
        AppRun.click(list.getWindow().getDecorView(), "选择复诊");
        Activity form = run.next(list);
        assertEquals("陈二", ((EditText) form.findViewById(R.id.activity_fill_consult_information_patient_name_et)).getText().toString());
        assertEquals("请会诊", ((EditText) form.findViewById(R.id.activity_fill_consult_information_patient_summarize_et)).getText().toString());
        assertTrue(ConsultRun.shows(form, "市一医院\t心内科主任医师"));
        AppRun.type(form, R.id.activity_fill_consult_information_patient_summarize_et, "复查后胸闷缓解");
        AppRun.click(form, R.id.activity_fill_consult_information_launch_consult_btn);
        // The launch goes through a confirmation dialog, so the form is not left until "确认" is
        // clicked.
        ConsultRun.clickDialog("确认");

        Activity done = run.next(form);
        ConsultRun.waitFor(done, "陈二\t13900000000");
        // The account number sent is the phone shown on the done screen with 86 put in front.
        assertEquals("8613900000000", run.server.requests("op:100286").get(0).getString("account_no"));
        JSONObject sent = run.server.requests("op:100136").get(0);
        assertEquals(3001, sent.getInt("patient_user_id"));
        assertEquals(1002, sent.getInt("doctor_id"));
        assertEquals(ConsultRun.DOCTOR, sent.getInt("attdoc_id"));
        // The new consult is expected to carry service type 101004, not the 101002 stored on the
        // earlier consult.
        assertEquals(101004, sent.getInt("service_type"));
        assertEquals(770, sent.getInt("top_appoint_id"));
        assertEquals(771, sent.getInt("superior_appoint_id"));
        assertEquals("复查后胸闷缓解", sent.getString("patient_desc"));
    }
}
