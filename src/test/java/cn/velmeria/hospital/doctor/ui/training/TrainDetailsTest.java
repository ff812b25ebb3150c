/*
 * Opens a training's details from the project list against recorded project and training answers,
 * and checks the details request it sends. The online course is then unlocked through the
 * activation code dialog. The scripted answer to the activation request supplies the student id
 * that the started course screen must receive.
 */
package cn.velmeria.hospital.doctor.ui.training;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.netcourse.CourseDetailsActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A training opened from the project list; its online course unlocked with a code.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainDetailsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // MainRun state is reset before each test; the screens opened through MainRun are closed
        // again in tearDown.
        MainRun.reset();
        run = AppRun.start();
        run.login();
        run.records("training/projects.json").records("training/trainings.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void anActivationCodeOpensTheOnlineCourse() throws Exception {
        // Registered before any screen opens; its student_id 7001 is what the course intent must
        // carry.
        run.answer("op:302014", new JSONObject().put("student_id", "7001"));
        Activity details = TrainRun.openDetails(run, TrainRun.openList("胸痛规范化培训(第3期)"), 0);
        AppRun.until(() -> !run.server.requests("op:302003").isEmpty());
        JSONObject asked = run.server.requests("op:302003").get(0);
        // The details request names the project and period of the first training row in the
        // records.
        assertEquals("11", asked.getString("pt_id"));
        assertEquals("201", asked.getString("period_id"));

        AppRun.click(details, R.id.rl_online_class);
        Dialog dialog = AppRun.latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_activation_code_et)).setText("ACT-2024");
        AppRun.click(dialog.findViewById(R.id.dialog_sure_tv));
        // nextIntent reads the intent the details screen started without opening that screen.
        Intent course = run.nextIntent(details);

        // The typed code is sent as activate_code.
        assertEquals("ACT-2024", run.server.requests("op:302014").get(0).getString("activate_code"));
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("7001", course.getStringExtra("student_id"));
        // The code dialog closes once the activation succeeds.
        assertEquals(false, dialog.isShowing());
    }
}
