/*
 * Drives the shared-file path under Robolectric. A file path stored under the action_view
 * preference makes main open the material manager. Its bind button opens the doctor search, and
 * confirming a doctor opens the material screen, whose upload sends the file and then a REGISTER
 * request. setUp prepares what every test shares: a fresh run, main-tab records with a user
 * answer, a file-server reply and a small file named like a PDF report. Each test queues its own
 * answers before opening screens, and tearDown closes the screens before stopping the run.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.utils.SpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import launch.AppRun;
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

/**
 * A file the doctor shared with the app, bound to a doctor and uploaded as his material,
 * and the upload queue of the user centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PersonalMaterialTest {

    /**
     * Operation key whose requests carry file_name, material_name, file_type and doctor_id; the
     * tests both answer it and read back what it was sent.
     */
    private static final String REGISTER = "op:100279";

    /**
     * Harness with the fake server, created anew in setUp for each test.
     */
    private AppRun run;
    /**
     * The shared file; its name is what the manager, the material screen and the queue must show.
     */
    private File file;

    @Before
    public void setUp() throws Exception {
        // Clears what MainRun kept from an earlier test before the new run starts.
        MainRun.reset();
        run = AppRun.start();
        // The search answers below carry only user_id 2001 and a score, so the name, hospital and
        // department in the doctor rows come from this record for the same id.
        MainRun.records(run, "main/tabs.json", "op:100009",
                "{\"code\":0,\"data\":{\"user_id\":2001,\"real_name\":\"李医生\",\"hospital_name\":\"示例中心医院\",\"department_name\":\"神经内科\"}}");
        // the file server keeps what it is sent
        run.server.answer("op:3026", new JSONObject().put("code", 0));
        // Written into the app's own files directory, so the path stored under action_view points
        // to a file the app can read.
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "血常规报告.pdf");
        // The bytes only need to start like a PDF; the file name is what gets shown and sent as
        // material_name.
        Files.write(file.toPath(), "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The shared file opens the material manager, whose doctor choice opens the binding. */
    private Activity openBinding() throws Exception {
        // Stored before main opens, so the first screen started after main is the material manager
        // for this file.
        SpUtils.getDefault().putString("action_view", file.getAbsolutePath());
        MainActivity main = MainRun.openMain(run);
        // The manager must list the file by name before the test goes on to binding.
        Activity manager = UserRun.next(run, main);
        assertTrue(Screens.texts(manager.getWindow().getDecorView()).contains("血常规报告.pdf"));
        AppRun.click(manager, R.id.act_patient_material_manager_bind_doctor_btn);
        return UserRun.next(run, manager);
    }

    /**
     * Types a name and searches from the keyboard, as a doctor would.
     */
    private static void search(Activity binding, String name) throws InterruptedException {
        EditText input = binding.findViewById(R.id.act_bing_doctor_search_doctor_et);
        // the doctor's finger is in the field when the keyboard's search key is pressed
        input.requestFocus();
        // Makes the activity report the field as its current focus as well, so focus is set on
        // both the view and the screen.
        org.robolectric.Shadows.shadowOf(binding).setCurrentFocus(input);
        input.setText(name);
        // Fires the search action directly with the text just set, instead of clicking a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the search request and its reply run before the caller reads the list.
        AppRun.settle();
    }

    @Test
    public void aSharedFileIsBoundToAChosenDoctorAndUploaded() throws Exception {
        // Queued before openBinding, since the screens ask for their data as they open; REGISTER
        // gets no data and op:100280 an empty list.
        run.answer("op:100114", new JSONArray("[{\"user_id\":2001,\"score\":5}]")).answer(REGISTER, null)
                .answer("op:100280", new JSONArray());
        Activity binding = openBinding();
        search(binding, "李");
        RecyclerView doctors = binding.findViewById(R.id.activity_bing_doctor_rv);
        // The row shows hospital and department joined by a space, taken from the user record.
        MainRun.waitForText(doctors, "示例中心医院 神经内科");
        // The typed text goes out as real_name, so the search is by name.
        assertEquals("李", run.server.requests("op:100114").get(0).getString("real_name"));
        UserRun.clickRow(doctors, "李医生");
        AppRun.click(binding, R.id.act_bing_doctor_determine_tv);
        Activity material = UserRun.next(run, binding);
        // The material screen is opened for the shared file and shows its name.
        assertEquals("血常规报告.pdf", ((TextView) material.findViewById(R.id.act_personal_material_name_tv)).getText().toString());

        AppRun.click(material, R.id.act_personal_material_upload_btn);
        // The file upload must finish before REGISTER can carry its stored name, so waiting for
        // REGISTER covers both; settle then lets the toast and the queue update.
        AppRun.until(() -> !run.server.requests(REGISTER).isEmpty());
        AppRun.settle();

        assertEquals(UserRun.text(R.string.data_upload_success), MainRun.latestToast());
        // Exactly one file went to the file server.
        assertEquals(1, run.server.uploads().size());
        JSONObject sent = run.server.requests(REGISTER).get(0);
        // REGISTER carries the name the file server stored the file under, not the local name.
        assertEquals(run.server.uploads().get(0), sent.getString("file_name"));
        assertEquals("血常规报告.pdf", sent.getString("material_name"));
        assertEquals(2, sent.getInt("file_type"));
        // The doctor chosen in the search, id 2001, is the one the material is bound to.
        assertEquals(2001, sent.getInt("doctor_id"));
        // The queue row shows the file name and then its status.
        assertEquals(List.of("血常规报告.pdf", "上传成功"), Screens.texts(material.findViewById(R.id.act_personal_material_queue_rv)));
    }

    @Test
    public void theBindingNeedsAChosenDoctor() throws Exception {
        // No REGISTER answer is queued, since nothing should be sent in this test.
        run.answer("op:100114", new JSONArray("[{\"user_id\":2001,\"score\":5}]")).answer("op:100280", new JSONArray());
        Activity binding = openBinding();
        // Confirming before any search: no doctor is chosen, so only a toast appears.
        AppRun.click(binding, R.id.act_bing_doctor_determine_tv);
        assertEquals(UserRun.text(R.string.user_selection_doctor), MainRun.latestToast());

        // tapping the chosen doctor again takes the choice back
        search(binding, "李");
        RecyclerView doctors = binding.findViewById(R.id.activity_bing_doctor_rv);
        MainRun.waitForText(doctors, "李医生");
        // Two taps on the same row: the first chooses the doctor, the second clears the choice, so
        // confirm is refused again.
        UserRun.clickRow(doctors, "李医生");
        UserRun.clickRow(doctors, "李医生");
        AppRun.click(binding, R.id.act_bing_doctor_determine_tv);
        assertEquals(UserRun.text(R.string.user_selection_doctor), MainRun.latestToast());
        // A refused confirm leaves the binding screen open.
        assertTrue(!binding.isFinishing());
    }

    @Test
    public void aFailedUploadStaysQueuedAndIsTriedAgainFromTheUserCentre() throws Exception {
        run.answer("op:100114", new JSONArray("[{\"user_id\":2001,\"score\":5}]")).answer("op:100280", new JSONArray());
        // REGISTER is answered first with error 1010007 and then with success, so the first send
        // fails and the resend from the user centre succeeds.
        run.server.answerError(REGISTER, 1010007, "");
        run.answer(REGISTER, null);
        Activity binding = openBinding();
        search(binding, "李");
        RecyclerView doctors = binding.findViewById(R.id.activity_bing_doctor_rv);
        MainRun.waitForText(doctors, "李医生");
        UserRun.clickRow(doctors, "李医生");
        AppRun.click(binding, R.id.act_bing_doctor_determine_tv);
        Activity material = UserRun.next(run, binding);
        AppRun.click(material, R.id.act_personal_material_upload_btn);
        RecyclerView queue = material.findViewById(R.id.act_personal_material_queue_rv);
        // Waits for the row's status to turn to the failure text.
        MainRun.waitForText(queue, UserRun.text(R.string.data_upload_fail));

        // the upload record of the user centre lists it, and its icon sends it again
        MainActivity main = UserRun.openUserCentre(run);
        // The failed item is still listed after the material screen is left behind, so the queue
        // is kept beyond that screen.
        Activity record = UserRun.openMenu(run, main, "上传资料");
        RecyclerView again = record.findViewById(R.id.act_personal_material_queue_rv);
        MainRun.waitForText(again, "血常规报告.pdf");
        assertEquals(List.of("血常规报告.pdf", "上传失败"), Screens.texts(again));
        // The type icon on the first row sends the failed item again.
        AppRun.click(again.getChildAt(0).findViewById(R.id.item_personal_material_view_type_img));
        MainRun.waitForText(again, UserRun.text(R.string.data_upload_success));
        // Two REGISTER requests: the failed one and the resend.
        assertEquals(2, run.server.requests(REGISTER).size());
    }

    @Test
    public void aFailedNextPageOfMaterialsIsAskedForAgain() throws Exception {
        // Twenty rows make a full first page, so the swipe up has a next page to ask for.
        JSONArray first = new JSONArray();
        for (int i = 1; i <= 20; i++) {
            first.put(new JSONObject().put("material_name", "资料" + i).put("insert_dt", "2026-12-01 10:00:00"));
        }
        // Queued in order: the first page, then an error for the page-2 ask, then a page with one
        // more row for the retry.
        run.answer("op:100280", first);
        run.server.answerError("op:100280", 500, "");
        run.answer("op:100280", new JSONArray().put(new JSONObject().put("material_name", "资料21").put("insert_dt", "2026-12-01 10:00:00")));
        MainRun.openMain(run);
        // Opened directly after main, without a shared file.
        Activity manager = MainRun.open(PatientMaterialManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PatientMaterialManagerActivity.class));
        RecyclerView list = manager.findViewById(R.id.act_patient_material_manager_rv);
        AppRun.until(() -> list.getAdapter().getItemCount() == 20);
        DrRun.swipeUp(manager.findViewById(R.id.act_patient_material_manager_srl));
        // The second request is the failed page-2 ask; settle lets its error be handled before the
        // next swipe.
        AppRun.until(() -> run.server.requests("op:100280").size() >= 2);
        AppRun.settle();
        DrRun.swipeUp(manager.findViewById(R.id.act_patient_material_manager_srl));
        AppRun.until(() -> list.getAdapter().getItemCount() == 21);
        List<JSONObject> asked = run.server.requests("op:100280");
        // Trace: page 1 gave 20 rows, the page-2 ask failed, and the next swipe asks pageindex 2
        // again rather than 3, its one row bringing the count to 21.
        assertEquals(2, asked.get(asked.size() - 1).getInt("pageindex"));
    }
}
