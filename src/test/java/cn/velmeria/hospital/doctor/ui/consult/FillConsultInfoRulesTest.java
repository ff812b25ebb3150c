/*
 * Opens the consult form directly, with the appointment and patient passed as extras, and checks
 * three outcomes of its launch button. A malformed phone never reaches the server. A patient
 * without an account is resolved to a user id before the consult is created. A creation error ends
 * in a dialog. Each test registers its answers before calling open(), so they are in place when
 * the form sends its requests.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of launching a (re-)consult: the patient's phone must have 11 digits, a patient without an
 * account is looked up by phone and default password, and a schedule no longer free shows the
 * failure dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FillConsultInfoRulesTest {

    /**
     * Started before and stopped after each test, so answers registered in one test do not reach
     * another.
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

    /**
     * Logs in first, then builds appointment 775 and adds one applying doctor to its data under
     * apply_doctor_info_list. The patient 蒋六 goes in as a second extra.
     */
    private Activity open() throws Exception {
        ConsultRun.login(run);
        JSONObject appointment = ConsultRun.attendedAppointment(775, 15);
        appointment.getJSONObject("data").put("apply_doctor_info_list", new JSONArray().put(new JSONObject()
                .put("doctor_user_id", 1002).put("doctor_type", 2).put("hospital_name", "市一医院").put("department_name", "心内科")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillConsultInfoActivity.class)
                .putExtra(FillConsultInfoActivity.EXTRA_DATA_CHOOSE_SUPERIOR_APPOINT, ConsultRun.appointmentInfo(appointment))
                .putExtra(FillConsultInfoActivity.EXTRA_DATA_PATIENT_INFO, ConsultRun.patientInfo(ConsultRun.patient(775, "蒋六")));
        return run.open(FillConsultInfoActivity.class, intent);
    }

    @Test
    public void aPhoneWithoutElevenDigitsIsRefused() throws Exception {
        Activity form = open();
        // Ten digits, one short of the eleven required. The form shows a toast, and op:100286 is
        // never sent.
        AppRun.type(form, R.id.activity_fill_consult_information_patient_phone_num_et, "1390000000");
        AppRun.click(form, R.id.activity_fill_consult_information_launch_consult_btn);
        assertEquals("手机号格式不正确", ConsultRun.toast());
        assertTrue(run.server.requests("op:100286").isEmpty());
    }

    @Test
    public void aPatientWithoutAccountIsLookedUpByPhone() throws Exception {
        // This failing answer to op:100286 sends the form down the lookup path instead of using a
        // returned user id. The user 3005 returned by op:100125 must then appear as
        // patient_user_id.
        run.server.answer("op:100286", new JSONObject().put("code", 1).put("reason", 1030000));
        run.answer("op:100125", new JSONObject().put("_userID", 3005));
        run.answer("op:100136", new JSONObject().put("appointment_id", 776));
        Activity form = open();
        AppRun.click(form, R.id.activity_fill_consult_information_launch_consult_btn);
        ConsultRun.clickDialog("确认");
        AppRun.until(() -> !run.server.requests("op:100136").isEmpty());
        JSONObject query = run.server.requests("op:100125").get(0);
        // The lookup account is the patient's eleven-digit phone with 86 in front.
        assertEquals("8613900000000", query.getString("account"));
        // The password is expected as the MD5 of 000000 in hex. %032x keeps the leading zeros that
        // plain BigInteger formatting would drop, and the sent value is lower-cased so either
        // letter case matches.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("000000".getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, query.getString("pwd").toLowerCase());
        assertEquals(3005, run.server.requests("op:100136").get(0).getInt("patient_user_id"));
    }

    @Test
    public void aTakenScheduleShowsTheFailureDialog() throws Exception {
        // Here op:100286 returns a user id directly, so no lookup happens. op:100136 fails with
        // -105, and the form must then show a dialog containing 会诊确认失败.
        run.answer("op:100286", new JSONObject().put("user_id", 3001));
        run.server.answerError("op:100136", -105, "");
        Activity form = open();
        AppRun.click(form, R.id.activity_fill_consult_information_launch_consult_btn);
        ConsultRun.clickDialog("确认");
        ConsultRun.dialogWith("会诊确认失败");
    }
}
