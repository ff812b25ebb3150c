/*
 * Follows one advice from the patient record to the server. The record of appointment 741 shows a
 * 给出建议 action. The advice screen shows the earlier advice and the patient. A text is added through
 * the input screen, a one-week re-consult is picked, and the submit request is checked field by
 * field. Because the earlier advice is numbered 1, the new one must carry 2. The expected date is
 * computed from the calendar at the time of the check.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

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
 * Diagnosis advice, from the record's "give advice" action: the advice given before, a
 * new text advice and a re-consult time, sent after the earlier advice with the next number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GiveAdviceTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // the notes show until confirmed once; the preference store is kept in a static field
        AppPreference.setBooleanValue("key_is_first_give_advice", true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aTextAdviceIsSentAfterTheEarlierOne() throws Exception {
        run.server.answer("op:100131", ConsultRun.appointment(741, 10, 2, 101002));
        run.server.answer("op:100149", ConsultRun.patient(741, "周九"));
        // One earlier advice, numbered 1 and written by this doctor. The new text must be sent
        // before it, numbered 2.
        run.answer("op:100138", new JSONObject().put("diagnosis_content", new JSONArray().put(new JSONObject()
                .put("appointment_id", 741).put("recure_num", 1).put("insert_dt", "2026-12-11 08:00:00")
                .put("doctor_id", ConsultRun.DOCTOR).put("content", "低盐饮食"))));
        run.answer("op:100151", null);
        MainActivity main = ConsultRun.main(run, 0);
        main.getNavigator().startPatientInformationActivity(741, false, false, false, false, 0);
        Activity record = run.next(main);
        ConsultRun.waitFor(record, "给出建议");
        AppRun.click(record, R.id.activity_patient_information_action_btn);
        Activity advice = run.next(record);
        // Dismisses the first-time notes dialog enabled in setUp.
        ConsultRun.clickDialog("确定");
        ConsultRun.waitFor(advice, "低盐饮食");
        assertTrue(ConsultRun.shows(advice, "周九"));

        AppRun.click(advice, R.id.activity_give_advice_do_give_btn);
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_give_advice_text_input_ivh));
        Activity input = run.next(advice);
        AppRun.type(input, R.id.activity_text_diagnosis_input_et, "口服阿司匹林 100mg");
        AppRun.click(input.getWindow().getDecorView(), "完成");
        // Returns the input screen's result to the advice screen by hand. After that, the new text
        // shows in the advice screen's list.
        shadowOf(advice).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        ConsultRun.waitFor(advice, "口服阿司匹林 100mg");
        AppRun.click(advice, R.id.activity_give_advice_need_re_consult_ll);
        // Option 1 of the re-consult picker shows 一周后, and it is sent as the date seven days from
        // today.
        ConsultRun.pick(1);
        assertTrue(ConsultRun.shows(advice, "一周后"));

        AppRun.click(advice.getWindow().getDecorView(), "提交");
        AppRun.until(advice::isFinishing);
        JSONObject sent = run.server.requests("op:100151").get(0);
        assertEquals(741, sent.getInt("appointment_id"));
        assertEquals(ConsultRun.DOCTOR, sent.getInt("doctor_id"));
        // The expected date is today plus seven days as yyyy-MM-dd, with MONTH shifted to be
        // 1-based. For example, a run on the 28th of a 30-day month expects the 5th of the next
        // month.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(String.format("%04d-%02d-%02d", week.get(Calendar.YEAR), week.get(Calendar.MONTH) + 1,
                week.get(Calendar.DAY_OF_MONTH)), sent.getString("recure_dt"));
        // Converting the value with toString and then parsing it reads the list whether it was
        // sent as a JSON array or as a string.
        JSONArray list = new JSONArray(sent.get("diagnosis_info_list").toString());
        assertEquals("口服阿司匹林 100mg", list.getJSONObject(0).getString("recure_desc"));
        assertEquals(2, list.getJSONObject(0).getInt("recure_num"));
        assertEquals("低盐饮食", list.getJSONObject(1).getString("recure_desc"));
        // Submit also ends the advice screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(advice).getResultCode());
    }
}
