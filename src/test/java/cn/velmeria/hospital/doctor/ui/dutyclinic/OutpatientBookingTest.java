/*
 * Covers booking a duty-clinic visit from the hub's online-doctors button and the phone checks on
 * DCInputPatientInfoActivity. The first test walks the hub, the doctor list and the input form. It
 * checks that calling fires an intent for DCRoomActivity and sends the doctor, name and phone
 * under op:100580. The second opens the form by intent with an error answer queued. A five-digit
 * phone is refused on the device with no request sent. A valid phone reaches the server, whose
 * error code 120 brings the doctor-phone toast while the form stays open.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hub's online-doctors button lists the project's duty doctors; the doctor picks one
 * on duty, types the patient in and calls, which opens the duty-clinic visit; a wrong phone is
 * refused before the call and a doctor's phone by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OutpatientBookingTest {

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
    public void bookPatientWithDutyDoctor() throws Exception {
        // Records are added in the test rather than in setUp, because the second test queues its
        // own error answer instead.
        run.records("dutyclinic/hub.json").records("dutyclinic/booking.json");
        Activity hub = DcRun.hub(run, "胸痛中心");
        AppRun.until(() -> Screens.texts(hub.getWindow().getDecorView()).contains("在线医生"));
        DcRun.clickRow(hub.findViewById(R.id.fg_home_page_project_menu_rv), "在线医生");
        Activity doctors = run.next(hub);
        View list = doctors.findViewById(R.id.activity_dcdoctor_list_rv);
        // The wait is on the online text, since this test picks a doctor who is on duty.
        AppRun.until(() -> Screens.texts(list).contains("在线"));
        assertTrue(Screens.texts(list).contains("王医生"));
        assertEquals(7, run.server.requests("op:100579").get(0).getInt("item_id"));

        // withText finds the name's view; climbing parents until the list's direct child gives the
        // whole row, which holds the duty-state view.
        View row = Screens.withText(list, "王医生");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Clicking the row's duty-state view opens the input form, as run.next then requires.
        AppRun.click(row.findViewById(R.id.duty_state_tv));
        Activity input = run.next(doctors);
        AppRun.type(input, R.id.activity_dcinput_patient_info_patient_name_et, "张三");
        AppRun.type(input, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13712345678");
        AppRun.type(input, R.id.input_patient_user_age_et, "45");
        AppRun.click(input, R.id.activity_dcinput_patient_info_call_btn);
        // The visit intent is taken first, and the order request is read after it.
        Intent visit = run.nextIntent(input);
        assertEquals(DCRoomActivity.class.getName(), visit.getComponent().getClassName());
        JSONObject sent = run.server.requests("op:100580").get(0);
        assertEquals(1002, sent.getInt("doctor_id"));
        assertEquals("张三", sent.getString("patient_name"));
        assertEquals("13712345678", sent.getString("phone_num"));
    }

    @Test
    public void wrongOrRefusedPhone() throws Exception {
        // Code 120 comes with an empty message, so the toast below is the app's own text, not the
        // answer's.
        run.server.answerError("op:100580", 120, "");
        DcRun.login(run);
        DCDoctorInfo doctor = JsonHelper.toObject(new JSONObject("{\"user_id\":1002,\"real_name\":\"王医生\"}"), DCDoctorInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCInputPatientInfoActivity.class)
                .putExtra("extra_data_key_doctor_info", doctor).putExtra("extra_data_key_item_id", 7);
        Activity input = run.open(DCInputPatientInfoActivity.class, intent);
        AppRun.type(input, R.id.activity_dcinput_patient_info_patient_name_et, "张三");
        // Five digits fail the check on the device, so no request is sent.
        AppRun.type(input, R.id.activity_dcinput_patient_info_patient_phonenum_et, "12345");
        AppRun.click(input, R.id.activity_dcinput_patient_info_call_btn);
        assertTrue(DcRun.toastShown("请填写正确的患者电话"));
        assertTrue(run.server.requests("op:100580").isEmpty());

        AppRun.type(input, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13712345678");
        AppRun.click(input, R.id.activity_dcinput_patient_info_call_btn);
        AppRun.until(() -> DcRun.toastShown("患者联系电话不能填写医生或销售代表电话"));
        // A phone refused by the server keeps the form open, so the phone can be corrected.
        assertFalse(input.isFinishing());
    }
}
