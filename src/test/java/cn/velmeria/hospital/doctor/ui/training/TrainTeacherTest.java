package cn.velmeria.hospital.doctor.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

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
 * A teacher's view of a training — members and completion, records waiting for a
 * comment, a comment and score given, the member list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrainTeacherTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The teacher screen, opened from the second training's log entry. */
    private Activity teacherView(String... records) throws Exception {
        // The extra strings go to MainRun.records with the teacher records; the refused-comment
        // test passes a request name and the JSON answer it should get.
        MainRun.records(run, "training/teacher.json", records);
        run.records("training/projects.json").records("training/trainings.json");
        Activity details = TrainRun.openDetails(run, TrainRun.openList("胸痛规范化培训(第4期)"), 1);
        // The log entry is clicked only after the details screen has sent op:302003 and the looper
        // has settled, so the click lands on a screen whose details are loaded.
        AppRun.until(() -> !run.server.requests("op:302003").isEmpty());
        AppRun.settle();
        AppRun.click(details, R.id.rl_train_log);
        Activity teacher = TrainRun.open(run, details);
        // Returning only once 待评语(2) is shown keeps tests from reading the teacher screen before
        // its waiting count is in.
        MainRun.waitForText(TrainRun.root(teacher), "待评语(2)");
        return teacher;
    }

    /** Opens the comment screen of the first record waiting for a comment. */
    private Activity firstWaiting(Activity teacher) throws Exception {
        // The list is looked up from the root view of a row's text, found only after that text is
        // seen, so the rows are bound when the first child is read.
        RecyclerView rows = MainRun.waitForText(TrainRun.root(teacher), "STEMI溶栓病例").getRootView()
                .findViewById(R.id.fragment_comment_offline_training_list_rv);
        AppRun.click(rows.getChildAt(0).findViewById(R.id.ll_offline_training_item));
        return TrainRun.open(run, teacher);
    }

    @Test
    public void aTeacherCommentsARecordAndSeesTheMembers() throws Exception {
        Activity teacher = teacherView();
        assertTrue(TrainRun.texts(teacher).contains("8人"));
        assertTrue(TrainRun.texts(teacher).contains("已评语(1)"));
        // Only the first op:302004 request is checked; pt_id and period_id are read as strings.
        JSONObject asked = run.server.requests("op:302004").get(0);
        assertEquals("11", asked.getString("pt_id"));
        assertEquals("202", asked.getString("period_id"));
        // both tabs ask at once: the waiting tab's request is the one with is_cmt 0
        boolean waitingAsked = false;
        // All op:302005 requests are OR-ed together, so the check passes whichever order the two
        // tabs' requests arrive in.
        for (JSONObject asked5 : run.server.requests("op:302005")) {
            waitingAsked |= asked5.getInt("data_type") == 1 && asked5.getInt("is_cmt") == 0;
        }
        assertTrue(waitingAsked);

        Activity comment = firstWaiting(teacher);
        assertTrue(TrainRun.texts(comment).contains("临床病例"));
        assertTrue(TrainRun.texts(comment).contains("赵医生"));
        AppRun.type(comment, R.id.training_record_content_et, "病例分析完整");
        AppRun.type(comment, R.id.training_record_core_et, "92");
        AppRun.click(comment, R.id.training_record_submit_bt);
        // A successful submit finishes the comment screen; waiting on isFinishing keeps the
        // op:302007 check from running before the request is made.
        AppRun.until(comment::isFinishing);
        JSONObject sent = run.server.requests("op:302007").get(0);
        assertEquals("L7", sent.getString("learn_id"));
        assertEquals("202", sent.getString("period_id"));
        assertEquals("病例分析完整", sent.getString("cmt_desc"));
        assertEquals("92", sent.getString("cmt_score"));

        AppRun.click(teacher, R.id.header_members_ll);
        Activity members = TrainRun.open(run, teacher);
        MainRun.waitForText(TrainRun.root(members), "赵医生");
        assertTrue(TrainRun.texts(members).contains("完成率 : 50.0%"));
        boolean mine = false;
        // Any op:302008 request with data_type 2 for period 202 passes, whatever other requests of
        // that name were sent.
        for (JSONObject list : run.server.requests("op:302008")) {
            mine |= list.getInt("data_type") == 2 && "202".equals(list.getString("period_id"));
        }
        assertTrue(mine);
    }

    @Test
    public void aRefusedCommentShowsWhyAndKeepsTheInput() throws Exception {
        // op:302007 is answered with code 1030200 and a message, so the submit is refused.
        Activity comment = firstWaiting(teacherView("op:302007", "{\"code\":1030200,\"message\":\"该记录已被点评\"}"));
        AppRun.type(comment, R.id.training_record_content_et, "病例分析完整");
        AppRun.type(comment, R.id.training_record_core_et, "92");
        AppRun.click(comment, R.id.training_record_submit_bt);
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("该记录已被点评");

        // The screen stays open and the typed comment is still shown.
        assertTrue(!comment.isFinishing());
        assertTrue(TrainRun.texts(comment).contains("病例分析完整"));
    }

    @Test
    public void aScoreAboveAHundredIsRefused() throws Exception {
        Activity comment = firstWaiting(teacherView());
        // 99 then 999: the second edit would pass 100, so the field keeps 99 and the limit toast
        // is shown.
        AppRun.type(comment, R.id.training_record_core_et, "99");
        AppRun.type(comment, R.id.training_record_core_et, "999");
        assertEquals("99", ((android.widget.EditText) comment.findViewById(R.id.training_record_core_et)).getText().toString());
        assertEquals("请填写100分及以下的评分", MainRun.latestToast());

        // With a valid score but no comment, the submit stops at the comment-required toast and no
        // op:302007 is sent.
        AppRun.click(comment, R.id.training_record_submit_bt);
        assertEquals("请填写本次该学员学习评语", MainRun.latestToast());
        assertTrue(run.server.requests("op:302007").isEmpty());
    }

    @Test
    public void aBarePointOrAScoreAboveAHundredPastedIntoTheEmptyFieldKeepsTheScreen() throws Exception {
        Activity comment = firstWaiting(teacherView());
        android.widget.EditText score = comment.findViewById(R.id.training_record_core_et);
        // A lone point is kept as typed instead of being refused as a number.
        AppRun.type(comment, R.id.training_record_core_et, ".");
        assertEquals(".", score.getText().toString());
        AppRun.type(comment, R.id.training_record_core_et, "");
        // After the field is cleared, 150 typed into it is refused as a whole, leaving it empty
        // with the limit toast while the screen stays up.
        AppRun.type(comment, R.id.training_record_core_et, "150");
        assertEquals("", score.getText().toString());
        assertEquals("请填写100分及以下的评分", MainRun.latestToast());
    }
}
