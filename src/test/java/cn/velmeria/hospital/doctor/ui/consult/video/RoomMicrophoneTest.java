/*
 * Runs the path from the patient record to the video room with the Microphone helper switched on
 * and the record-audio permission granted. Answers for the appointment, patient and room are
 * queued, the record screen's action button is pressed, and the test waits for the join request,
 * which leaves only after the microphone check ends. It then checks the joined room id, that no
 * microphone dialog showed, and that exactly one probe file with a digits-only name and more than
 * 6 bytes is in the cache folder.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import launch.AppRun;
import launch.Microphone;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Before the video room is joined the app tries the microphone: a short recording into the cache
 * folder whose samples are not silent counts as a working microphone, and then no dialog asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RoomMicrophoneTest {

    /**
     * Fake app and server for one test, started in setUp and stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        Microphone.on();
        // Granting the permission up front keeps the check from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aWorkingMicrophonePassesTheCheckAndTheRoomIsJoined() throws Exception {
        run.server.answer("op:100131", ConsultRun.appointment(781, 8, 1, 101001));
        run.server.answer("op:100149", ConsultRun.patient(781, "冯三"));
        run.answer("op:100180", new JSONArray());
        run.answer("op:100154", null);
        run.answer("op:100009", new JSONObject().put("user_id", 1002).put("real_name", "王主任"));
        // The join answer carries code 0 and the result "true".
        run.server.answer("ppcp:joinVideoRoom", new JSONObject().put("code", 0).put("result", "true"));
        MainActivity main = ConsultRun.main(run, 0);
        main.getNavigator().startPatientInformationActivity(781, false, false, false, false, 0);
        Activity record = run.next(main);
        // The action button is pressed only once the record screen shows its enter-room text.
        ConsultRun.waitFor(record, "进入诊室");
        AppRun.click(record, R.id.activity_patient_information_action_btn);
        run.next(record);
        try {
            // Replaces the plain timeout with a message naming the likely cause, since a hung
            // check sends no join request.
            AppRun.until(() -> !run.server.requests("ppcp:joinVideoRoom").isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError("the microphone check never ended: no join request went out");
        }
        // The room id sent is the appointment id 781.
        assertEquals(781, run.server.requests("ppcp:joinVideoRoom").get(0).getInt("_roomID"));
        assertNull("a microphone dialog showed", microphoneDialog());
        // Probe recordings have digits-only names, which sets them apart from other cache files.
        File[] probes = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.matches("\\d+"));
        assertEquals(1, probes.length);
        // The single probe must be larger than 6 bytes to count as having recorded something.
        assertTrue("the probe recorded nothing", probes[0].length() > 6);
    }

    /**
     * Returns the first shown dialog that holds the microphone failure text, or null when none
     * does.
     */
    private static Dialog microphoneDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (Screens.withText(dialog.getWindow().getDecorView(), "无法使用麦克风") != null) {
                return dialog;
            }
        }
        return null;
    }
}
