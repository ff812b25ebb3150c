/*
 * Checks the study rules of a course screen and its video player. Each test logs in and opens a
 * course from recorded answers through CourseRun. player() also taps section 1.2, follows it into
 * the player and waits for the section's description. Playback is driven with CourseRun.play
 * ranges and GSYVideoManager seeks. What the app sent is read back from the server's request log
 * for the question and answer routes.
 */
package cn.velmeria.hospital.doctor.ui.netcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.training.TrainRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.utils.SpUtils;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The rules a course's study rests on: a section opens only after the one before it is finished, the
 * player keeps the learner from skipping past what was watched, each question node is asked
 * once, and a booked practical training opens without asking again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CourseRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
        // Logged in here because the tests open course screens directly rather than through
        // openMain.
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    private Activity player(String... playOverrides) throws Exception {
        // The play records, with any route overrides, are loaded before the course opens, so the
        // player's requests are answered from the start.
        MainRun.records(run, "training/course-play.json", playOverrides);
        Activity course = CourseRun.open(run, "training/course.json");
        AppRun.click(CourseRun.sectionRow(course, "1.2 心电图判读"));
        Activity player = TrainRun.open(run, course);
        MainRun.waitForText(TrainRun.root(player), "识别ST段抬高");
        CourseRun.start(player);
        return player;
    }

    /**
     * Waits for the latest dialog to show, picks the first answer row, submits, then confirms, so
     * playback can go on to the next node.
     */
    private void answerQuiz() throws Exception {
        Dialog quiz = AppRun.latestDialog();
        AppRun.until(quiz::isShowing);
        View sheet = quiz.getWindow().getDecorView();
        AppRun.click(((RecyclerView) sheet.findViewById(R.id.activity_answer_rv)).getChildAt(0).findViewById(R.id.item_layout));
        AppRun.click(sheet.findViewById(R.id.dialog_submit_tv));
        AppRun.click(sheet.findViewById(R.id.dialog_ok_tv));
    }

    @Test
    public void aSectionOpensOnlyAfterTheOneBeforeIsFinished() throws Exception {
        Activity course = CourseRun.open(run, "training/course.json");
        AppRun.click(CourseRun.sectionRow(course, "1.3 溶栓治疗"));
        // The locked section only shows a toast and starts no activity.
        assertEquals("完成之前的课程学习后可播放", MainRun.latestToast());
        assertNull(Shadows.shadowOf(course).getNextStartedActivity());

        AppRun.click(CourseRun.sectionRow(course, "1.1 胸痛概述"));
        Intent play = run.nextIntent(course);
        assertEquals(CoursePlayVideoActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void seekingPastTheWatchedPartIsPulledBack() throws Exception {
        Activity player = player();
        // Play runs from 45000 to 46200 ms, so the seek to 60000 lands beyond what was watched.
        CourseRun.play(45000, 46200);
        GSYVideoManager.instance().seekTo(60000);
        AppRun.settle();
        View watched = player.findViewById(R.id.transition_view_left);
        // The left bar's weight equals the furthest position played in ms. It stays at 46200 after
        // the seek to 60000 and moves to 47100 only once play goes on.
        assertEquals(46200f, ((LinearLayout.LayoutParams) watched.getLayoutParams()).weight, 0f);
        CourseRun.play(46500, 47100);
        assertEquals(47100f, ((LinearLayout.LayoutParams) watched.getLayoutParams()).weight, 0f);
    }

    @Test
    public void eachQuestionNodeIsAskedOnce() throws Exception {
        // The override gives section 42 two question nodes, with answer_dt 50 and 52.
        player("op:302016", "{\"code\":0,\"data\":{\"list_id\":\"42\",\"course_id\":\"31\",\"list_name\":\"心电图判读\","
                + "\"list_desc\":\"识别ST段抬高\",\"video_duration_str\":\"12:00\",\"question_node\":["
                + "{\"list_id\":\"42\",\"answer_dt\":\"50\"},{\"list_id\":\"42\",\"answer_dt\":\"52\"}]}}");
        CourseRun.play(45000, 49500);
        answerQuiz();
        CourseRun.play(49800, 52500);
        answerQuiz();
        List<String> asked = new ArrayList<>();
        // Each quiz sends one op:302017 request naming its node, so the list shows each node asked
        // exactly once and in order.
        for (JSONObject request : run.server.requests("op:302017")) {
            asked.add(request.getString("answer_dt"));
        }
        assertEquals(List.of("50", "52"), asked);
    }

    @Test
    public void aQuizSubmittedWithoutAChoiceSendsNoAnswerAndShowsTheAnalysis() throws Exception {
        player();
        CourseRun.play(45000, 49500);
        Dialog quiz = AppRun.latestDialog();
        AppRun.until(quiz::isShowing);
        View sheet = quiz.getWindow().getDecorView();
        AppRun.click(sheet.findViewById(R.id.dialog_submit_tv));
        AppRun.until(() -> !run.server.requests("op:302018").isEmpty());
        // Submitting with no choice still sends op:302018, carrying an empty answer, and the
        // analysis panel is shown.
        assertEquals("", run.server.requests("op:302018").get(0).getString("answer"));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dialog_analysis_layout).getVisibility());
    }

    @Test
    public void aBookedTrainingOpensWithoutAskingAgain() throws Exception {
        // Marks the training as booked in preferences before the course screen opens; the key ends
        // in 100131.
        SpUtils.getDefault().putBoolean("key_appointment_train100131", true);
        Activity course = CourseRun.open(run, "training/course-done.json");
        AppRun.click(course, R.id.activity_start_study);
        Intent web = run.nextIntent(course);
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/train/31", web.getStringExtra("extra_data_key_loading_url"));
        // No dialog was created at all, so the booking was not asked for again.
        assertNull(AppRun.latestDialog());
    }
}
