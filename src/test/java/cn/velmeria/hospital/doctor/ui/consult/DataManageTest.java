/*
 * Drives the consult materials screen in a running app against a scripted server. Each test first
 * registers server answers, then acts on the screen as a user would, and finally reads back the
 * requests the server received. The first test reaches the screen from the patient record's action
 * button, returns a picked photo through the picker's result, lets the upload screen finish and
 * commits. The second opens the screen directly and deletes a material with a long press and a
 * dialog choice. The AppRun made in setUp serves every step of one test and is stopped after it.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The consult materials of an appointment, from the record's "manage data" action: the
 * materials shown, a picked photo uploaded, the list read again and the materials committed; a
 * material held down and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DataManageTest {

    /**
     * Created anew before each test and stopped after it, so each test works with its own AppRun
     * and its own recorded requests.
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

    /**
     * Builds one entry of a material list in the shape the server sends. Every entry belongs to
     * appointment 751, the one both tests open; only the id, name and picture file vary.
     */
    static JSONObject material(int id, String name, String pic) throws Exception {
        return new JSONObject().put("material_id", id).put("appointment_id", 751).put("material_name", name)
                .put("material_pic", pic);
    }

    @Test
    public void materialsShowAPhotoIsUploadedAndTheyAreCommitted() throws Exception {
        run.server.answer("op:100131", ConsultRun.attendedAppointment(751, 1));
        run.server.answer("op:100149", ConsultRun.patient(751, "吴十"));
        // The two op:100134 answers are used in turn. The first, with one material and a reminder
        // text, fills the screen when it opens. The second adds material 62 and answers the list
        // read made after the upload, so 心电图 appearing later proves the list was read again.
        run.answer("op:100134", new JSONObject().put("material_remind_desc", "请上传近期心电图")
                .put("material_list", new JSONArray().put(material(61, "血常规", "a61.jpg"))));
        run.answer("op:100134", new JSONObject().put("material_list", new JSONArray()
                .put(material(61, "血常规", "a61.jpg")).put(material(62, "心电图", "a62.jpg"))));
        run.answer("op:100180", new JSONArray());
        run.answer("op:100154", null);
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        MainActivity main = ConsultRun.main(run, 0);
        // Opens the record of appointment 751. With the appointment answered above, its action
        // button reads 管理资料, and the test waits for that text before clicking.
        main.getNavigator().startPatientInformationActivity(751, false, false, false, false, 0);
        Activity record = run.next(main);
        ConsultRun.waitFor(record, "管理资料");
        AppRun.click(record, R.id.activity_patient_information_action_btn);
        Activity screen = run.next(record);
        ConsultRun.waitFor(screen, "血常规");
        assertTrue(ConsultRun.shows(screen, "吴十"));
        assertTrue(ConsultRun.shows(screen, "请上传近期心电图"));
        // The screen asks for its materials by consult_id, and the value it passes must be the
        // appointment id 751.
        assertEquals(751, run.server.requests("op:100134").get(0).getInt("consult_id"));

        AppRun.click(screen, R.id.activity_consult_data_manage_add_btn);
        Intent picker = run.nextIntent(screen);
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Builds the result the photo picker would return: the chosen paths under the extra key
        // the screen reads. Here there is a single photo, so exactly one upload is expected.
        Intent picked = new Intent().putStringArrayListExtra("extra_data_key_select_paths",
                new ArrayList<>(Arrays.asList(ConsultRun.photo("ecg.jpg"))));
        // Hands that result back to the materials screen as if the picker had finished with
        // RESULT_OK. The screen then starts the upload screen.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        Activity upload = run.next(screen);
        ConsultRun.waitFor(upload, "上传结束");
        assertEquals(1, run.server.uploads().size());
        assertEquals(751, run.server.requests("op:3004").get(0).getInt("appointment_id"));
        // The upload screen's result is passed back by hand with its own result code. Only after
        // this does the materials screen read its list again and show 心电图.
        shadowOf(screen).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), null);
        ConsultRun.waitFor(screen, "心电图");

        AppRun.click(screen, R.id.activity_consult_data_manage_commit_btn);
        // Commit finishes the screen once op:100154 is answered, and that request must name
        // appointment 751.
        AppRun.until(screen::isFinishing);
        assertEquals(751, run.server.requests("op:100154").get(0).getInt("appointment_id"));
    }

    @Test
    public void aMaterialHeldDownIsDeletedAndLeavesTheList() throws Exception {
        run.answer("op:100134", new JSONObject().put("material_list", new JSONArray()
                .put(material(61, "血常规", "a61.jpg")).put(material(62, "心电图", "a62.jpg"))));
        // After the delete the list is read again and answered with material 62 alone, so 血常规
        // leaves and 心电图 stays.
        run.answer("op:100134", new JSONObject().put("material_list", new JSONArray().put(material(62, "心电图", "a62.jpg"))));
        run.answer("op:100281", null);
        ConsultRun.login(run);
        Activity screen = run.open(ConsultDataManageActivity.class, ConsultRun.intent(ConsultDataManageActivity.class)
                .putExtra("extra_data_key_appointment_id", 751));
        ConsultRun.waitFor(screen, "血常规");
        // a person's long press: the picture held down for a second, then let go
        View cell = ((GridView) screen.findViewById(R.id.activity_consult_data_manage_pic_gv)).getChildAt(0);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        View root = screen.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Both events hit a point 20 pixels inside the cell's top-left corner in window
        // coordinates. They share the same down time, so they form one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        // Advancing the main looper by a full second while the finger is down lets the long-press
        // timeout fire before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        // The long press opens a dialog, and choosing 删除 sends op:100281 with the id of the
        // material held down.
        ConsultRun.clickDialog("删除");
        AppRun.until(() -> !ConsultRun.shows(screen, "血常规"));
        assertEquals(61, run.server.requests("op:100281").get(0).getInt("material_id"));
        assertTrue(ConsultRun.shows(screen, "心电图"));
    }
}
