/*
 * Drives the screen that adds a rounds patient record to order 8801 through its checks in the
 * order it runs them. A record with only a name is refused for the missing sex, and one without a
 * summary is refused next. A complete record closes the screen with RESULT_OK. The first-visit
 * doctor comes from a search screen whose result is fed back by hand, and the save request is read
 * back from the test server field by field.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new rounds patient record for an order, its first-visit doctor picked by search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp")
public class RoundsMedicalRecordTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("rounds/booking.json");
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void aNewPatientRecordIsCheckedAndSubmitted() throws Exception {
        // The save answer is set up before the screen opens, since the last save waits on it
        // before the screen can finish.
        run.answer("op:100516", null);
        Intent intent = RoundsRun.intent(RoundsAddMedicalRecordActivity.class).putExtra("extra_data_key_order_id", 8801);
        Activity record = run.open(RoundsAddMedicalRecordActivity.class, intent);
        AppRun.type(record, R.id.activity_rounds_add_medical_record_name_et, "李某");
        AppRun.click(record, R.id.activity_rounds_add_medical_record_preservation);
        // Age is still empty at this point too, yet the expected toast is about the sex.
        assertEquals(record.getString(R.string.rounds_patient_sex_not_empty), MainRun.latestToast());

        AppRun.click(record, R.id.activity_rounds_add_medical_record_man);
        AppRun.type(record, R.id.activity_rounds_add_medical_record_age_et, "70");
        AppRun.click(record, R.id.activity_rounds_add_medical_record_doctor_et);
        // Clicking the doctor field starts a search screen instead of taking typed text, and the
        // test expects that search to be of type 1.
        Intent search = run.nextIntent(record);
        assertEquals(1, search.getIntExtra("extra_data_key_search_type", 0));
        // The search screen is never built: its result, doctor 2001, is delivered straight to the
        // record screen.
        shadowOf(record).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("extra_data_key_doctor_id", 2001));
        // An op:100009 request carrying doctor_id 2001 shows the returned id was used; settle then
        // lets its answer land before typing goes on.
        AppRun.until(() -> run.server.requests("op:100009").stream().anyMatch(r -> r.optInt("doctor_id") == 2001));
        AppRun.settle();
        AppRun.type(record, R.id.activity_rounds_add_medical_diagnosis_et, "脑梗恢复期");
        AppRun.click(record, R.id.activity_rounds_add_medical_record_preservation);
        // Sex, age, doctor and diagnosis are all filled now, so the summary is the check that
        // still fails.
        assertEquals(record.getString(R.string.rounds_patient_summary_not_empty), MainRun.latestToast());

        AppRun.type(record, R.id.activity_rounds_add_medical_record_patient_survey_et, "左侧肢体无力2周");
        AppRun.click(record, R.id.activity_rounds_add_medical_record_preservation);
        AppRun.until(record::isFinishing);
        // The man button is expected to be sent as gender 1, and the searched doctor as attdoc_id
        // 2001.
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        JSONObject sent = run.server.requests("op:100516").get(0);
        assertEquals(8801, sent.getInt("order_id"));
        assertEquals("李某", sent.getString("patient_name"));
        assertEquals(1, sent.getInt("gender"));
        assertEquals(2001, sent.getInt("attdoc_id"));
        assertEquals("脑梗恢复期", sent.getString("diagnose"));
        assertTrue(sent.getString("patient_illness").contains("肢体无力"));
    }
}
