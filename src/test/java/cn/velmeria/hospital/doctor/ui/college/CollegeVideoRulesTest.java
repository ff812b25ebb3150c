/*
 * Checks the rules of the course player's comments and its material tab. Each test opens the
 * course through CollegeVideoTest.openCourse on records from college/course.json, and some tests
 * replace one answer. The run's server records each request, so a test proves what was or was not
 * sent by reading run.server.requests for an op. writeComment is the shared path from the
 * interaction tab to a comment popup that has been sent.
 */
package cn.velmeria.hospital.doctor.ui.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import androidx.fragment.app.FragmentActivity;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The rules of a college course: what a comment needs, a refused comment, and the
 * material tab of a course given in an appointment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CollegeVideoRulesTest {

    /**
     * A new run per test: its server gives the answers that records sets up and keeps the requests
     * the tests inspect.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** Opens the course's comments and writes this text in the comment popup, which it gives. */
    private PopupWindow writeComment(Activity player, String text) throws Exception {
        AppRun.click(player, R.id.activity_college_video_player_interaction);
        // The known comment is waited for so the list has loaded before the say button is tapped.
        MainRun.waitForText(player.findViewById(R.id.fragment_interaction_recycler_view), "房颤部分讲得很好");
        AppRun.click(player, R.id.fragment_interaction_interaction_say);
        // The popup that the say button has just shown is taken as the application's latest popup.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.activity_college_video_player_input_edt)).setText(text);
        AppRun.click(popup.getContentView().findViewById(R.id.activity_college_video_player_input_send));
        // The popup is returned so a test can check whether it stayed open after sending.
        return popup;
    }

    @Test
    public void aBlankCommentIsNotSent() throws Exception {
        run.records("college/course.json");
        Activity player = CollegeVideoTest.openCourse(run);
        // Only spaces are written, so the comment counts as blank: the toast shows, the popup
        // stays open and no op:100262 request goes out.
        PopupWindow popup = writeComment(player, "   ");
        assertEquals("请输入内容", MainRun.latestToast());
        assertTrue(popup.isShowing());
        assertTrue(run.server.requests("op:100262").isEmpty());
    }

    @Test
    public void aRefusedCommentIsNotShown() throws Exception {
        // The op:100262 answer is replaced by a non-zero code, so the comment that is sent gets
        // refused.
        MainRun.records(run, "college/course.json", "op:100262", "{\"code\":1020001,\"message\":\"评论功能已关闭\"}");
        Activity player = CollegeVideoTest.openCourse(run);
        writeComment(player, "讲得很清楚");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("评论失败");
        // The refused comment must not be added to the list, and the count stays at the 2 it
        // showed before sending.
        assertNull(Screens.withText(player.findViewById(R.id.fragment_interaction_recycler_view), "讲得很清楚"));
        assertEquals("评论（2）", ((TextView) player.findViewById(R.id.fragment_interaction_comment_num)).getText().toString());
    }

    @Test
    public void theMaterialTabShowsTheAppointmentsMaterials() throws Exception {
        // The material answer is an empty list, so the tab should end at its empty text.
        MainRun.records(run, "college/course.json", "op:100134", "{\"code\":0,\"data\":{\"material_list\":[]}}");
        Activity player = CollegeVideoTest.openCourse(run);
        MainRun.waitForText(player.getWindow().getDecorView(), "心电图精讲");
        AppRun.click(player, R.id.activity_college_video_player_data);
        AppRun.until(() -> !run.server.requests("op:100134").isEmpty());
        // The material request carries 9001 under consult_id, the same number CollegeVideoTest
        // sees sent as appointment_id with a comment.
        assertEquals(9001, run.server.requests("op:100134").get(0).getInt("consult_id"));
        MainRun.waitForText(player.getWindow().getDecorView(), "暂无资料");
    }

    @Test
    public void aCourseOutsideAnAppointmentHasNoMaterialTab() throws Exception {
        // The course answer is replaced with appointment_id 0, which the test expects to hide the
        // material tab.
        MainRun.records(run, "college/course.json", "op:100260", "{\"code\":0,\"data\":{\"course_id\":12,\"appointment_id\":0,"
                + "\"course_title\":\"心电图精讲\",\"file_name\":\"course/ecg.mp4\"}}");
        Activity player = CollegeVideoTest.openCourse(run);
        MainRun.waitForText(player.getWindow().getDecorView(), "心电图精讲");
        assertEquals(View.GONE, player.findViewById(R.id.activity_college_video_player_data).getVisibility());
        // The op:100264 request, which the leaving test ties to the interaction tab, still goes
        // out and carries that appointment_id of 0.
        assertEquals(0, run.server.requests("op:100264").get(0).getInt("appointment_id"));
    }

    @Test
    public void leavingBeforeTheCommentsAnswerDoesNotCrash() throws Exception {
        run.records("college/course.json");
        Activity player = CollegeVideoTest.openCourse(run);
        MainRun.waitForText(player.getWindow().getDecorView(), "互动（2）");
        // Counting the op:100264 requests before the tap lets the wait below see the one that the
        // tap adds.
        int sent = run.server.requests("op:100264").size();
        player.findViewById(R.id.activity_college_video_player_interaction).performClick();
        ((FragmentActivity) player).getSupportFragmentManager().executePendingTransactions();
        MainRun.closeAll();
        AppRun.until(() -> run.server.requests("op:100264").size() > sent);
        // No assertion follows: the test passes if the answer that arrives after the screens close
        // is handled without an exception while the run settles.
        AppRun.settle();
    }
}
