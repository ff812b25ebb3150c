/*
 * Exercises the linked-visits screen opened for material id 66. It lists links from op:100282 and
 * sends op:100283 with act_type 0 to link a typed number and act_type 1 to cancel a listed one.
 * Each test queues its answers before opening, since the list is asked for on opening. setUp only
 * starts a run; login happens in the test or in open before the screen opens.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;

import java.util.List;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Linked visits of a patient's material (a screen nothing in the program opens): a number
 * is required, a typed appointment number is linked and a linked one is cancelled after asking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RelationTest {

    /**
     * Harness with the fake server, created anew for each test.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aVisitIsLinkedAndAnotherCancelled() throws Exception {
        // The list holds one linked visit, 881, which the cancel below acts on.
        run.answer("op:100282", new JSONArray().put(new JSONObject().put("appointment_id", 881)));
        run.answer("op:100283", null);
        ConsultRun.login(run);
        Activity screen = run.open(RelationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RelationActivity.class).putExtra("extra_data_key_medical_id", 66));
        ConsultRun.waitFor(screen, "预约单号：881");
        // The extra's value 66 goes out as material_id.
        assertEquals(66, run.server.requests("op:100282").get(0).getInt("material_id"));

        // With the field empty only a toast appears and nothing is sent.
        AppRun.click(screen, R.id.activity_relation_btn);
        assertEquals("请输入编号", ConsultRun.toast());
        assertTrue(run.server.requests("op:100283").isEmpty());
        AppRun.type(screen, R.id.activity_relation_edt, "882");
        AppRun.click(screen, R.id.activity_relation_btn);
        // The toast echoes the typed number.
        AppRun.until(() -> "成功关联882条".equals(ConsultRun.toast()));
        JSONObject link = run.server.requests("op:100283").get(0);
        assertEquals(66, link.getInt("material_id"));
        assertEquals(882, link.getInt("appointment_id"));
        // act_type 0 marks a link.
        assertEquals(0, link.getInt("act_type"));

        // Taps the cancel text in the 881 row; confirming the dialog sends the second request.
        AppRun.click(screen.getWindow().getDecorView(), "取消");
        ConsultRun.clickDialog("确定");
        AppRun.until(() -> run.server.requests("op:100283").size() == 2);
        assertEquals(881, run.server.requests("op:100283").get(1).getInt("appointment_id"));
        // act_type 1 marks the cancel of 881.
        assertEquals(1, run.server.requests("op:100283").get(1).getInt("act_type"));
    }

    /**
     * Logs in and opens the screen for material 66, as the first test does by hand.
     */
    private Activity open() throws Exception {
        ConsultRun.login(run);
        return run.open(RelationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RelationActivity.class).putExtra("extra_data_key_medical_id", 66));
    }

    @Test
    public void aNumberTypedWithSpacesAroundItIsLinked() throws Exception {
        run.answer("op:100282", new JSONArray());
        run.answer("op:100283", null);
        Activity screen = open();
        // Spaces around the number are dropped, and 882 is sent as a number.
        AppRun.type(screen, R.id.activity_relation_edt, " 882 ");
        AppRun.click(screen, R.id.activity_relation_btn);
        AppRun.until(() -> "成功关联882条".equals(ConsultRun.toast()));
        assertEquals(882, run.server.requests("op:100283").get(0).getInt("appointment_id"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        // Full server answers: is_finish 0 on the first page means more pages remain, then an
        // error, then a last page with is_finish 1.
        run.server.answer("op:100282", new JSONObject().put("code", 0).put("is_finish", 0)
                .put("data", new JSONArray().put(new JSONObject().put("appointment_id", 881))));
        run.server.answerError("op:100282", 500, "");
        run.server.answer("op:100282", new JSONObject().put("code", 0).put("is_finish", 1)
                .put("data", new JSONArray().put(new JSONObject().put("appointment_id", 882))));
        Activity screen = open();
        RecyclerView list = screen.findViewById(R.id.activity_relation_rv);
        AppRun.until(() -> list.getAdapter().getItemCount() == 1);
        DrRun.swipeUp(screen.findViewById(R.id.activity_relation_srl));
        // The second request is the failed page-2 ask; settle lets its error be handled before the
        // next swipe.
        AppRun.until(() -> run.server.requests("op:100282").size() == 2);
        AppRun.settle();
        DrRun.swipeUp(screen.findViewById(R.id.activity_relation_srl));
        ConsultRun.waitFor(screen, "预约单号：882");
        List<JSONObject> asked = run.server.requests("op:100282");
        // Trace: page 1 gave 881, the page-2 ask failed, and the next swipe asks pageindex 2
        // again, bringing 882.
        assertEquals(2, asked.get(asked.size() - 1).getInt("pageindex"));
    }
}
