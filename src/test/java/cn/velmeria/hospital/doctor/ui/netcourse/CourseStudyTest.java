/*
 * Drives the online-course screens under Robolectric against the recorded server that AppRun
 * starts, and checks both what the screens show and the JSON each request carries. Every test
 * starts from a reset, freshly started and logged-in run, and each ends by closing all screens
 * before the run stops. A course is reached by loading the training records and answering
 * op:302003 with a net student_id of 7001. The test then opens the first training's details and
 * waits for that call before tapping the online-class entry, and later requests are checked to
 * carry 7001. The media engine is driven by hand through seeks and a reflected completion
 * callback.
 */
package cn.velmeria.hospital.doctor.ui.netcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.training.TrainRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;

import launch.AppRun;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The online course of a training whose course is unlocked — intro, catalog, study
 * continued at the first section not yet finished, a section played with its progress reported and
 * its quiz answered, and, once the course is finished, the practical training booked and the
 * certificate shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CourseStudyTest {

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

    /** The course screen, opened from the first training's online-class entry. */
    private Activity course() throws Exception {
        // op:302003 is answered inline, not from a file. Its net.student_id of 7001 is the id that
        // every later course request here must carry: as a string in the op: routes and as a
        // number in the progress report.
        MainRun.records(run, "training/projects.json", "op:302003", "{\"code\":0,\"data\":{\"pt_id\":\"11\","
                + "\"period_id\":\"201\",\"student_id\":\"5001\",\"net\":{\"student_id\":7001},\"place\":{\"member_type\":2}}}");
        run.records("training/trainings.json").records("training/course.json");
        Activity details = TrainRun.openDetails(run, TrainRun.openList("胸痛规范化培训(第3期)"), 0);
        // Waiting for op:302003 and then settling lets its answer reach the details screen before
        // the online-class entry is tapped.
        AppRun.until(() -> !run.server.requests("op:302003").isEmpty());
        AppRun.settle();
        AppRun.click(details, R.id.rl_online_class);
        Activity course = TrainRun.open(run, details);
        MainRun.waitForText(TrainRun.root(course), "胸痛诊疗网络课程");
        return course;
    }

    @Test
    public void studyContinuesAtTheFirstUnfinishedSection() throws Exception {
        Activity course = course();
        // The intro shows the continue label and the section count: three sections in all, two
        // released.
        assertTrue(TrainRun.texts(course).contains("继续学习"));
        assertTrue(TrainRun.texts(course).contains("共3节，已更新2节"));
        // The course is asked for with op:302015 using the net student id, not the 5001 of the
        // training record.
        JSONObject asked = run.server.requests("op:302015").get(0);
        assertEquals("7001", asked.getString("student_id"));

        AppRun.click(course, R.id.activity_start_study);
        // nextIntent reads the intent that the click started. The player is then opened by hand
        // from that same intent, so the asserted extras are the ones it receives.
        Intent play = run.nextIntent(course);
        assertEquals(CoursePlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("7001", play.getStringExtra("student_id"));
        MainRun.open(CoursePlayVideoActivity.class, play);
        // The player asks for its section with op:302016, and the start button lands on list 42 of
        // course 31.
        AppRun.until(() -> !run.server.requests("op:302016").isEmpty());
        JSONObject section = run.server.requests("op:302016").get(0);
        assertEquals("42", section.getString("list_id"));
        assertEquals("31", section.getString("course_id"));
        assertEquals("7001", section.getString("student_id"));
    }

    @Test
    public void catalogSectionPlaysWithProgressAndQuiz() throws Exception {
        // course-play.json is loaded before the course is opened, so the section, quiz and answer
        // routes are already answered when the player asks.
        run.records("training/course-play.json");
        Activity course = CourseRun.open(run, "training/course.json");
        // sectionRow switches to the catalog tab and returns the label's parent, so the click
        // lands on the whole row rather than on its text.
        View row = CourseRun.sectionRow(course, "1.2 心电图判读");
        // The catalog shows both progress marks: a finished section and one at 6 percent.
        assertTrue(TrainRun.texts(course).contains("已学完"));
        assertTrue(TrainRun.texts(course).contains("已学6%"));
        AppRun.click(row);
        Intent play = run.nextIntent(course);
        assertEquals("7001", play.getStringExtra("student_id"));
        Activity player = MainRun.open(CoursePlayVideoActivity.class, play);
        MainRun.waitForText(TrainRun.root(player), "识别ST段抬高");
        assertTrue(TrainRun.texts(player).contains("时长:12:00"));

        // start calls startPlayLogic and settles, which stands for tapping play.
        CourseVideoPlayer video = CourseRun.start(player);
        // Seeks from 45 000 to 49 500 ms in 300 ms steps, sixteen positions, and settles after
        // each one so the player sees every position.
        CourseRun.play(45000, 49500);
        // The progress report goes to the ppcp route with numeric ids (7001 and 42), unlike the
        // string ids of the op: routes.
        AppRun.until(() -> !run.server.requests("ppcp:reportCourseProgress").isEmpty());
        JSONObject report = run.server.requests("ppcp:reportCourseProgress").get(0);
        assertEquals(7001, report.getInt("_studentID"));
        assertEquals(42, report.getInt("_courseID"));
        AppRun.until(() -> !run.server.requests("op:302017").isEmpty());
        // The quiz is asked with answer_dt "50" after the last seek stopped at 49 500 ms.
        assertEquals("50", run.server.requests("op:302017").get(0).getString("answer_dt"));
        Dialog quiz = AppRun.latestDialog();
        AppRun.until(quiz::isShowing);
        View sheet = quiz.getWindow().getDecorView();
        assertTrue(launch.Screens.texts(sheet).contains("[单选题]下壁心肌梗死ST段抬高见于哪些导联?"));
        RecyclerView options = sheet.findViewById(R.id.activity_answer_rv);
        // Picking the option at index 1 is what the submitted answer reports as "b".
        AppRun.click(options.getChildAt(1).findViewById(R.id.item_layout));
        AppRun.click(sheet.findViewById(R.id.dialog_submit_tv));
        AppRun.until(() -> !run.server.requests("op:302018").isEmpty());
        JSONObject answer = run.server.requests("op:302018").get(0);
        assertEquals("Q7", answer.getString("question_vid"));
        assertEquals("b", answer.getString("answer"));
        assertEquals("42", answer.getString("list_id"));
        // After submitting, the same sheet shows the explanation, and its OK button then closes
        // the dialog.
        assertTrue(launch.Screens.texts(sheet).contains("下壁对应II、III、aVF导联"));
        AppRun.click(sheet.findViewById(R.id.dialog_ok_tv));
        assertTrue(!quiz.isShowing());

        // The end of the video is simulated by reading the player's private mVideoAllCallBack from
        // the GSY base class and calling its onAutoComplete directly. The finished section is then
        // reported with op:302020 for list 42.
        Field callback = com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.class.getDeclaredField("mVideoAllCallBack");
        callback.setAccessible(true);
        ((com.shuyu.gsyvideoplayer.listener.VideoAllCallBack) callback.get(video)).onAutoComplete("", video);
        AppRun.until(() -> !run.server.requests("op:302020").isEmpty());
        assertEquals("42", run.server.requests("op:302020").get(0).getString("list_id"));
    }

    @Test
    public void finishedCourseBooksPracticalTrainingAndShowsTheCertificate() throws Exception {
        Activity course = CourseRun.open(run, "training/course-done.json");
        assertTrue(TrainRun.texts(course).contains("预约实训"));
        // With course-done.json the course is finished, and the booking dialog opens by itself
        // with no tap, so the test only waits for it.
        AppRun.until(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing());
        Dialog booking = AppRun.latestDialog();
        View sheet = booking.getWindow().getDecorView();
        assertTrue(launch.Screens.texts(sheet).contains("张医生老师,祝贺你完成胸痛诊疗网络课程学习"));
        AppRun.click(sheet.findViewById(R.id.dialog_sure_tv));
        // Confirming the booking starts the in-app browser on the training page for course 31 and
        // closes the dialog.
        Intent web = run.nextIntent(course);
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/train/31", web.getStringExtra("extra_data_key_loading_url"));
        assertTrue(!booking.isShowing());

        AppRun.click(course, R.id.activity_my_certificate_tv);
        Activity certificate = TrainRun.open(run, course);
        // The certificate screen is awaited by its duration text before its other texts are read,
        // and its total counter reads 2.
        MainRun.waitForText(TrainRun.root(certificate), "22分钟");
        assertTrue(TrainRun.texts(certificate).contains("胸痛诊疗网络课程"));
        assertTrue(TrainRun.texts(certificate).contains("心电图判读"));
        assertEquals("2", ((TextView) certificate.findViewById(R.id.activity_course_total_tv)).getText().toString());
        // The certificate data is asked with op:302019, using the net id and student_type 1 as a
        // number.
        JSONObject asked = run.server.requests("op:302019").get(0);
        assertEquals("7001", asked.getString("student_id"));
        assertEquals(1, asked.getInt("student_type"));
    }
}
