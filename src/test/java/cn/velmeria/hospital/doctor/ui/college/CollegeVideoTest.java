/*
 * Walks one course from the home banner through its player. The introduction loads, a like changes
 * its label and count, the interaction tab lists the comments, and a new comment is sent and
 * added. openCourse is shared with CollegeVideoRulesTest, which builds its cases on the same
 * records. Each step waits for text on screen before it asserts on the requests the run's server
 * recorded.
 */
package cn.velmeria.hospital.doctor.ui.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.view.AdViewPager;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A college course opened from its home banner: its introduction, a like, the comments and
 * a new comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CollegeVideoTest {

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

    /** Logs in, opens the main screen and taps the course banner of the home tab. */
    static Activity openCourse(AppRun run) throws Exception {
        MainActivity main = MainRun.openMain(run);
        AdViewPager banner = main.findViewById(R.id.home_header_banner_avp);
        // The banner is waited for until it has a child, so the click has a page to reach.
        AppRun.until(() -> banner.getChildCount() > 0);
        AppRun.click(banner.getChildAt(0).findViewById(R.id.item_homepage_banner_aiv));
        // The player is the screen that the main screen opens next.
        return UserRun.next(run, main);
    }

    @Test
    public void aCourseIsLikedAndCommented() throws Exception {
        run.records("college/course.json");
        Activity player = openCourse(run);
        View root = player.getWindow().getDecorView();
        MainRun.waitForText(root, "心电图精讲");
        assertTrue(Screens.texts(root).contains("从基础波形到常见心律失常的判读"));
        // The course request carries course_id 12, the id that the like and comment requests below
        // also carry.
        assertEquals(12, run.server.requests("op:100260").get(0).getInt("course_id"));
        MainRun.waitForText(root, "互动（2）");

        AppRun.click(player, R.id.fragment_college_course_introduce_like_tv);
        // After the tap, the like label switches to its liked text with a count of 8.
        MainRun.waitForText(root, "已点赞（8）");
        assertEquals(12, run.server.requests("op:100263").get(0).getInt("course_id"));

        AppRun.click(player, R.id.activity_college_video_player_interaction);
        RecyclerView comments = player.findViewById(R.id.fragment_interaction_recycler_view);
        MainRun.waitForText(comments, "房颤部分讲得很好");
        MainRun.waitForText(comments, "李医生");
        assertEquals("评论（2）", ((TextView) player.findViewById(R.id.fragment_interaction_comment_num)).getText().toString());

        AppRun.click(player, R.id.fragment_interaction_interaction_say);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View input = popup.getContentView();
        ((EditText) input.findViewById(R.id.activity_college_video_player_input_edt)).setText("  讲得很清楚 ");
        AppRun.click(input.findViewById(R.id.activity_college_video_player_input_send));
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("评论成功");
        JSONObject sent = run.server.requests("op:100262").get(0);
        assertEquals(12, sent.getInt("course_id"));
        // The course's appointment id, 9001, is sent along with the course id.
        assertEquals(9001, sent.getInt("appointment_id"));
        assertEquals("讲得很清楚", sent.getString("msg_content"));
        assertEquals(301, sent.getInt("msg_type"));
        // After the success toast, the new comment joins the list and both counts go from 2 to 3:
        // the comment tab's and the interaction tab's.
        MainRun.waitForText(comments, "讲得很清楚");
        assertEquals("评论（3）", ((TextView) player.findViewById(R.id.fragment_interaction_comment_num)).getText().toString());
        assertTrue(Screens.texts(root).contains("互动（3）"));
    }
}
