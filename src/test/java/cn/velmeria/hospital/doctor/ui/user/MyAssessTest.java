/*
 * Checks the doctor's assessment screen that is opened from the user centre menu, using a reply
 * that each test supplies for the assessment request. Every test compares the full list of visible
 * texts in order: the title, the average score with one decimal, the count and then each entry.
 * This is how the rounding, the trimmed times, the empty list and a failed load are checked. The
 * main tabs are recorded in setUp, so every test can open the user centre first.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.utils.SpUtils;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The doctor's assessments, opened from the user centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MyAssessTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void theAssessmentsShowTheScoreAndEachPatientsWords() throws Exception {
        run.answer("op:100146", new JSONObject("{\"score\":4.75,\"assess_num\":2,\"assess_list\":["
                + "{\"appointment_id\":8801,\"user_name\":\"王某某\",\"score\":5,\"content\":\"讲解很耐心\",\"insert_dt\":\"2024-05-20 10:30:00\"},"
                + "{\"appointment_id\":8802,\"user_name\":\"赵某\",\"score\":4,\"content\":\"准时开始\",\"insert_dt\":\"2024-05-18 16:05:00\"}]}"));
        MainActivity main = UserRun.openUserCentre(run);
        // The new-assessment mark is set after the user centre has opened and before the menu is
        // picked, so the assessment screen finds it set.
        SpUtils.getDefault().putBoolean("key_new_assess_1001", true);
        Activity assess = UserRun.openMenu(run, main, "我的评价");
        MainRun.waitForText(assess.findViewById(R.id.act_my_assess_rv), "准时开始");

        // The average 4.75 is shown as 4.8 with one decimal, and each time is shown without its
        // seconds.
        assertEquals(List.of("我的评价", "4.8分", "共2条评价",
                "王某某", "5分", "讲解很耐心", "2024-05-20 10:30",
                "赵某", "4分", "准时开始", "2024-05-18 16:05"), Screens.texts(assess.getWindow().getDecorView()));
        JSONObject sent = run.server.requests("op:100146").get(0);
        // The doctor id sent here matches the id in the mark's key.
        assertEquals(1001, sent.getInt("doctor_id"));
        assertEquals(0, sent.getInt("consult_id"));
        // the new-assessment mark of the user-centre dot is cleared
        assertFalse(SpUtils.getDefault().getBoolean("key_new_assess_1001", true));
    }

    @Test
    public void anAssessmentDatedWithoutTheTimeStillShows() throws Exception {
        run.answer("op:100146", new JSONObject("{\"score\":5,\"assess_num\":1,\"assess_list\":["
                + "{\"appointment_id\":8801,\"user_name\":\"王某某\",\"score\":5,\"content\":\"讲解很耐心\",\"insert_dt\":\"2024-05-20\"}]}"));
        Activity assess = UserRun.openMenu(run, UserRun.openUserCentre(run), "我的评价");
        MainRun.waitForText(assess.findViewById(R.id.act_my_assess_rv), "讲解很耐心");
        // A date without a time produces no date text at all, while the name, score and comment
        // still show.
        assertEquals(List.of("我的评价", "5.0分", "共1条评价", "王某某", "5分", "讲解很耐心"),
                Screens.texts(assess.getWindow().getDecorView()));
    }

    @Test
    public void withoutAssessmentsTheListSaysSo() throws Exception {
        run.answer("op:100146", new JSONObject("{\"score\":0,\"assess_num\":0,\"assess_list\":[]}"));
        Activity assess = UserRun.openMenu(run, UserRun.openUserCentre(run), "我的评价");
        MainRun.waitForText(assess.findViewById(R.id.act_my_assess_rv), "暂无评价");
        // An average of 0 is still formatted as 0.0, and the empty list shows its placeholder row
        // instead of entries.
        assertEquals(List.of("我的评价", "0.0分", "共0条评价", "暂无评价"), Screens.texts(assess.getWindow().getDecorView()));
    }

    @Test
    public void aFailedLoadSaysTheNetworkIsDown() throws Exception {
        run.server.answerError("op:100146", 1010000, "");
        UserRun.openMenu(run, UserRun.openUserCentre(run), "我的评价");
        // The toast appears only after the failed reply is handled, so the test waits for it
        // before comparing.
        AppRun.until(() -> MainRun.latestToast() != null);
        assertEquals(UserRun.text(R.string.no_network_connection), MainRun.latestToast());
    }
}
