/*
 * Checks the read-only settings screen of one project, opened with a project info parsed from JSON
 * under the project-info extra key. The state query op:101008 is answered before the screen opens,
 * and the test then reads the texts in the window. A failed query must still leave the project
 * name on screen and show the busy-network toast.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A project's duty and online-shift states, read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class DRSettingTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity openSetting() throws Exception {
        // Item id 77 is the value the state query is expected to carry, as the first test checks.
        DCProjectInfo project = JsonHelper.toObject(new JSONObject("{\"item_id\":77,\"item_name\":\"远程约诊\"}"), DCProjectInfo.class);
        return run.open(DRSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), DRSettingActivity.class)
                .putExtra("extra_data_key_project_info", project));
    }

    @Test
    public void showsTheDutyAndShiftStates() throws Exception {
        // The answer is registered before the screen opens, since the query is sent on opening.
        // Duty state 1 and shift state 0 are expected to show as the two state texts asserted
        // below.
        run.answer("op:101008", new JSONObject("{\"item_id\":77,\"duty_state\":1,\"shift_state\":0}"));
        Activity screen = openSetting();
        // Waiting for the duty text lets the asynchronous answer reach the screen before the texts
        // are read again.
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("正在值班"));
        List<String> texts = Screens.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("远程约诊"));
        assertTrue(texts.contains("尚未开启"));
        assertEquals(77, run.server.requests("op:101008").get(0).getInt("item_id"));
    }

    @Test
    public void aFailedQueryTellsTheNetworkIsBusy() throws Exception {
        run.server.answerError("op:101008", 500, "busy");
        Activity screen = openSetting();
        DrRun.waitForToast(screen.getString(R.string.network_busy));
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("远程约诊"));
    }
}
