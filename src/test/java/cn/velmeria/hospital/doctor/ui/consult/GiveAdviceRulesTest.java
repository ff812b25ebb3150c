/*
 * Opens the advice screen directly for appointment 742 and checks its submit rules. Without a new
 * text, submit only shows a toast. Picking 无需复诊 after another choice sends an empty re-consult
 * date. A failed submit keeps the screen open, and a second submit sends each entry once. open()
 * dismisses the notes dialog and waits for the earlier advice to load before any test acts.
 * addText() goes through the text input screen and hands its result back by hand.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;

import cn.velmeria.hospital.doctor.core.AppPreference;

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
 * Rules of giving advice: nothing is sent without a new advice, "no re-consult" sends no
 * re-consult date even after another choice, and a refused advice keeps the screen open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GiveAdviceRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // the notes show until confirmed once; the preference store is kept in a static field
        AppPreference.setBooleanValue("key_is_first_give_advice", true);
        // The default answer for op:100138 has no earlier advice. The last test resets the server
        // and registers an answer with one earlier entry in its place.
        run.answer("op:100138", new JSONObject());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity open() throws Exception {
        ConsultRun.login(run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveAdviceActivity.class)
                .putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, ConsultRun.appointmentInfo(ConsultRun.appointment(742, 10, 2, 101002)))
                .putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, ConsultRun.patientInfo(ConsultRun.patient(742, "卫五")));
        Activity advice = run.open(GiveAdviceActivity.class, intent);
        // Confirms the notes dialog, which shows because setUp set the first-time flag.
        ConsultRun.clickDialog("确定");
        // The earlier advice is requested once the dialog is closed. Waiting for that request and
        // then settling makes sure the loaded list is on screen before a test acts.
        AppRun.until(() -> !run.server.requests("op:100138").isEmpty());
        AppRun.settle();
        return advice;
    }

    /**
     * Opens the text input from the give button's dialog, types the text and presses 完成. It then
     * delivers the input screen's result code and intent to the advice screen, because Robolectric
     * does not pass activity results back by itself.
     */
    private void addText(Activity advice, String text) throws Exception {
        AppRun.click(advice, R.id.activity_give_advice_do_give_btn);
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_give_advice_text_input_ivh));
        Activity input = run.next(advice);
        AppRun.type(input, R.id.activity_text_diagnosis_input_et, text);
        AppRun.click(input.getWindow().getDecorView(), "完成");
        shadowOf(advice).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void withoutANewAdviceNothingIsSent() throws Exception {
        Activity advice = open();
        AppRun.click(advice.getWindow().getDecorView(), "提交");
        assertEquals("请先填写建议内容", ConsultRun.toast());
        // No op:100151 request was recorded, which shows the toast stopped the submit.
        assertTrue(run.server.requests("op:100151").isEmpty());
    }

    @Test
    public void noReConsultSendsNoDate() throws Exception {
        run.answer("op:100151", null);
        Activity advice = open();
        addText(advice, "继续观察");
        AppRun.click(advice, R.id.activity_give_advice_need_re_consult_ll);
        // Picking option 2 first and then option 0 checks that the later no-re-consult choice
        // clears the date the earlier choice set. The request must then carry an empty recure_dt.
        ConsultRun.pick(2);
        AppRun.click(advice, R.id.activity_give_advice_need_re_consult_ll);
        ConsultRun.pick(0);
        assertTrue(ConsultRun.shows(advice, "无需复诊"));
        AppRun.click(advice.getWindow().getDecorView(), "提交");
        AppRun.until(() -> !run.server.requests("op:100151").isEmpty());
        assertEquals("", run.server.requests("op:100151").get(0).getString("recure_dt"));
    }

    @Test
    public void aRefusedAdviceKeepsTheScreen() throws Exception {
        // Every submit fails with code 3 here. The screen must show the retry toast and still not
        // be finishing.
        run.server.answerError("op:100151", 3, "");
        Activity advice = open();
        addText(advice, "继续观察");
        AppRun.click(advice.getWindow().getDecorView(), "提交");
        AppRun.until(() -> "上传失败，请重试".equals(ConsultRun.toast()));
        assertFalse(advice.isFinishing());
    }

    @Test
    public void aRefusedAdviceSentAgainKeepsEachEntryOnce() throws Exception {
        // The reset drops the answers registered in setUp, so this test's op:100138 answer is the
        // one loaded: one earlier entry with recure_num 1.
        run.server.reset();
        run.answer("op:100138", new JSONObject().put("diagnosis_content", new JSONArray()
                .put(new JSONObject().put("content", "多饮水").put("recure_num", 1).put("insert_dt", "2024-05-01 10:00:00"))));
        // The first submit gets the error and the second gets a null answer. Only the second
        // request's list is checked.
        run.server.answerError("op:100151", 3, "");
        run.answer("op:100151", null);
        Activity advice = open();
        addText(advice, "继续观察");
        AppRun.click(advice.getWindow().getDecorView(), "提交");
        AppRun.until(() -> "上传失败，请重试".equals(ConsultRun.toast()));
        AppRun.click(advice.getWindow().getDecorView(), "提交");
        AppRun.until(() -> run.server.requests("op:100151").size() == 2);
        JSONArray sent = new JSONArray(run.server.requests("op:100151").get(1).getString("diagnosis_info_list"));
        // Two entries, not three. The new text is numbered 2 and sent ahead of the earlier entry
        // numbered 1, and the failed attempt did not add the new text a second time.
        assertEquals(2, sent.length());
        assertEquals("继续观察", sent.getJSONObject(0).getString("recure_desc"));
        assertEquals(2, sent.getJSONObject(0).getInt("recure_num"));
        assertEquals("多饮水", sent.getJSONObject(1).getString("recure_desc"));
        assertEquals(1, sent.getJSONObject(1).getInt("recure_num"));
    }
}
