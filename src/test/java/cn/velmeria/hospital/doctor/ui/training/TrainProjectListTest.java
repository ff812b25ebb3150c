/*
 * Opens the training project list with recorded or scripted answers and checks which project's
 * trainings are requested and shown. The project request (op:302001) and the training page request
 * (op:302002) are counted per test. This proves that the title asks for projects again when none
 * came, and that no trainings are requested without a project. Tests also cover switching projects
 * through the title popup, opening with a requested project id, and a screen destroyed before its
 * answer arrives.
 */
package cn.velmeria.hospital.doctor.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.util.List;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The trainings of a project, the switch to another project, and a row opening its
 * training.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainProjectListTest {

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

    /**
     * A single training of project 12, period 301, in state 2; the switch test expects it to show
     * with the ended status text.
     */
    private static JSONArray strokeTrainings() throws Exception {
        return new JSONArray().put(new JSONObject().put("pt_id", "12").put("pt_name", "卒中急救培训")
                .put("period_id", "301").put("period_num", "1").put("state", 2)
                .put("begin_dt", "2023-01-01 00:00:00").put("end_dt", "2023-03-31 00:00:00"));
    }

    @Test
    public void aProjectsTrainingsShowAndARowOpensItsTraining() throws Exception {
        run.records("training/projects.json").records("training/trainings.json");
        // Supplies the trainings that the switch to the second project is expected to show.
        run.answer("op:302002", strokeTrainings());
        Activity list = TrainRun.openList("胸痛规范化培训(第3期)");
        View root = TrainRun.root(list);

        assertTrue(TrainRun.texts(list).contains("培训状态：进行中"));
        assertTrue(TrainRun.texts(list).contains("开展日期：2024.03.01~2024.06.30"));
        assertTrue(TrainRun.texts(list).contains("培训状态：未开始"));
        List<JSONObject> asked = run.server.requests("op:302002");
        // Opening the list sends exactly one training request, for project 11, first page, 20
        // rows.
        assertEquals(1, asked.size());
        assertEquals("11", asked.get(0).getString("pt_id"));
        assertEquals(1, asked.get(0).getInt("page_index"));
        assertEquals(20, asked.get(0).getInt("page_size"));

        AppRun.click(list, R.id.act_project_title_stv);
        // The title opens a popup window, read back through Robolectric's shadow of the
        // application.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MainRun.waitForText(popup, "卒中急救培训");
        // Child 1 is the second project in the popup list.
        AppRun.clickChild(popup.findViewById(R.id.layout_dcproject_choice_windown_rv), 1);
        MainRun.waitForText(root, "卒中急救培训(第1期)");
        assertTrue(TrainRun.texts(list).contains("培训状态：已结束"));
        // The switch sends a second training request, this time for project 12.
        assertEquals("12", run.server.requests("op:302002").get(1).getString("pt_id"));

        Activity details = TrainRun.openDetails(run, list, 0);
        assertEquals(TrainDetailsActivity.class, details.getClass());
        AppRun.until(() -> !run.server.requests("op:302003").isEmpty());
        // The details request uses the period of the tapped row.
        assertEquals("301", run.server.requests("op:302003").get(0).getString("period_id"));
    }

    @Test
    public void aQueriedProjectIsTheOneLoaded() throws Exception {
        run.records("training/projects.json");
        run.server.answerData("op:302002", strokeTrainings());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainProjectListActivity.class)
                .putExtra("_KEY_TO_QUERY_PT_ID_", "12");
        Activity list = MainRun.open(TrainProjectListActivity.class, intent);
        MainRun.waitForText(TrainRun.root(list), "卒中急救培训(第1期)");
        // Settling lets any later training request arrive before all of them are checked.
        AppRun.settle();

        assertTrue(TrainRun.texts(list).contains("卒中急救培训"));
        // Every training request made, however many, must name project 12.
        for (JSONObject asked : run.server.requests("op:302002")) {
            assertEquals("12", asked.getString("pt_id"));
        }
    }

    @Test
    public void withNoProjectsTheTitleAsksForThemAgain() throws Exception {
        // No projects at all come back for the opening request.
        run.answer("op:302001", new JSONArray());
        Activity list = MainRun.open(TrainProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainProjectListActivity.class));
        AppRun.until(() -> run.server.requests("op:302001").size() == 1);

        AppRun.click(list, R.id.act_project_title_stv);
        // A title tap with no projects asks for them a second time.
        AppRun.until(() -> run.server.requests("op:302001").size() == 2);
        assertEquals("没有更多项目", MainRun.latestToast());
        // Without a project, no training request is ever sent.
        assertTrue(run.server.requests("op:302002").isEmpty());
    }

    @Test
    public void aPullWithNoProjectLetsTheProjectsAskedLaterLoadTheirTrainings() throws Exception {
        run.answer("op:302001", new JSONArray());
        run.records("training/projects.json").records("training/trainings.json");
        Activity list = MainRun.open(TrainProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainProjectListActivity.class));
        AppRun.until(() -> run.server.requests("op:302001").size() == 1);
        AppRun.settle();
        // The pull to refresh happens while no project has been loaded.
        DcRun.drag(list.findViewById(R.id.act_offline_training_list_srl), false);

        AppRun.click(list, R.id.act_project_title_stv);
        // The second project request is answered from the recorded projects, and their first
        // project's trainings then load.
        MainRun.waitForText(TrainRun.root(list), "胸痛规范化培训(第3期)");
        assertEquals("11", run.server.requests("op:302002").get(0).getString("pt_id"));
    }

    @Test
    public void aListClosedBeforeItsProjectsArriveTakesTheAnswerQuietly() throws Exception {
        run.answer("op:302001", new JSONArray());
        // The first answer is for the opening request and the second for the one the title tap
        // sends.
        run.answer("op:302001", new JSONArray().put(new JSONObject().put("pt_id", "12").put("pt_name", "卒中急救培训")));
        // Built with Robolectric directly rather than through MainRun.open, so the test can drive
        // the lifecycle to destroy itself.
        ActivityController<TrainProjectListActivity> list = Robolectric.buildActivity(TrainProjectListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainProjectListActivity.class)).setup();
        AppRun.until(() -> run.server.requests("op:302001").size() == 1);
        AppRun.settle();

        // asks for the projects again, and the screen is closed before they arrive
        list.get().findViewById(R.id.act_project_title_stv).performClick();
        // The screen is destroyed before the second project answer is delivered.
        list.pause().stop().destroy();
        AppRun.until(() -> run.server.requests("op:302001").size() == 2);
        AppRun.settle();
        // The answer arrives on a destroyed screen without leading to any training request.
        assertTrue(run.server.requests("op:302002").isEmpty());
    }
}
