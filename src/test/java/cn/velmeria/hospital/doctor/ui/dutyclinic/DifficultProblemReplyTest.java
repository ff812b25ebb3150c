/*
 * Checks the reply screen for one difficult follow-up problem, opened with a problem info parsed
 * from JSON under its own extra key. On opening, the screen is expected to ask op:100629 for the
 * record of the problem's medical id and to show the patient details. Submitting sends op:100634
 * with the problem id and the typed result. An empty result stops before any request is sent, and
 * an error answer leaves the screen open.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;

import java.util.List;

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
 * A difficult follow-up problem shows with the patient and the special record; the
 * doctor replies with a processing result; an empty result is refused and a refused reply keeps
 * the screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class DifficultProblemReplyTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // DcRun.start also records each screen that opens, so that DcRun.stop can destroy the ones
        // still open.
        run = DcRun.start().records("dutyclinic/difficult.json");
        DcRun.login(run);
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    /** The screen as the display opens it (nothing in the program lists the problems). */
    private Activity open() throws Exception {
        // Id 55 is expected back as q_id, and medical id 301 as the record query's medical_id.
        DCDutyDifficultProblemsInfo problem = JsonHelper.toObject(new JSONObject("{\"id\":55,\"medical_id\":301,"
                + "\"question_desc\":\"血压控制不佳\",\"ask_doc_name\":\"赵医生\",\"phone_num\":\"13900000000\","
                + "\"insert_dt\":\"2024-05-02 10:00:00\"}"), DCDutyDifficultProblemsInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCFolloUpDifficultReplyActivity.class)
                .putExtra("extra_data_key_difficultproblem_info", problem);
        return run.open(DCFolloUpDifficultReplyActivity.class, intent);
    }

    @Test
    public void replyToProblem() throws Exception {
        run.server.answerData("op:100634", null);
        Activity reply = open();
        View root = reply.getWindow().getDecorView();
        // The patient name is not in the opened problem info, so its appearance shows that the
        // record answer has been displayed.
        AppRun.until(() -> Screens.texts(root).contains("王五"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.containsAll(List.of("血压控制不佳", "赵医生", "高血压", "男", "62岁")));
        assertEquals(301, run.server.requests("op:100629").get(0).getInt("medical_id"));

        AppRun.type(reply, R.id.activity_processing_results_et, "调整降压药剂量");
        AppRun.click(reply, R.id.activity_submi_btn);
        AppRun.until(reply::isFinishing);
        JSONObject sent = run.server.requests("op:100634").get(0);
        assertEquals(55, sent.getInt("q_id"));
        assertEquals("调整降压药剂量", sent.getString("answer"));
    }

    @Test
    public void emptyOrRefusedReplyStays() throws Exception {
        // The error answer is registered up front, but only the second submit is expected to reach
        // it.
        run.server.answerError("op:100634", 101, "提交失败");
        Activity reply = open();
        AppRun.click(reply, R.id.activity_submi_btn);
        // An empty result is rejected at once with a toast, and no request is sent.
        assertTrue(DcRun.toastShown("请填写处理结果再提交!"));
        assertTrue(run.server.requests("op:100634").isEmpty());

        AppRun.type(reply, R.id.activity_processing_results_et, "继续观察");
        AppRun.click(reply, R.id.activity_submi_btn);
        AppRun.until(() -> !run.server.requests("op:100634").isEmpty());
        // Settling lets the error answer be handled before the screen is checked.
        AppRun.settle();
        assertFalse(reply.isFinishing());
        // The typed result stays in its field after the refusal.
        assertTrue(Screens.texts(reply.getWindow().getDecorView()).contains("继续观察"));
    }

    @Test
    public void openedWithoutProblemStaysBlank() throws Exception {
        // Opened without a problem extra, the screen neither closes nor asks for a record.
        Activity reply = run.open(DCFolloUpDifficultReplyActivity.class);
        AppRun.settle();
        assertFalse(reply.isFinishing());
        assertTrue(run.server.requests("op:100629").isEmpty());
    }
}
