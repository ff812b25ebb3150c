/*
 * Tests the rounds data manager opened from a patient data detail screen. The record's stored
 * picture is shown, a picked picture is uploaded, and saving sends both file names in order. All
 * answers are queued before the detail opens. The manager reuses IssueDoctorOrderTest's cell and
 * pickFromAlbum helpers. After the manager's result is handed back, the detail screen must ask for
 * its data again.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.PatientDataDetailActivity;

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
 * The rounds data manager, from "upload" on a rounds record's patient data: the stored
 * pictures shown, a picked one uploaded, and the record saved with both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp")
public class RoundsDataManagerTest {

    /**
     * The run for one test, logged in during setUp and stopped after MainRun.closeAll.
     */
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

    /** A rounds record (op 100510) with its stored pictures. */
    static JSONObject record(int medicalId, String... files) throws Exception {
        // Each file becomes one stored entry with type 1 under the same medical id. The returned
        // record holds these together with fixed patient fields that the save request later
        // repeats.
        JSONArray stored = new JSONArray();
        for (String file : files) {
            stored.put(new JSONObject().put("medical_id", medicalId).put("type", 1).put("file_name", file));
        }
        return new JSONObject().put("medical_id", medicalId).put("patient_name", "李某").put("gender", 0).put("age", "70")
                .put("phone_num", "13900000000").put("patient_illness", "左侧肢体无力2周").put("attdoc_id", 2001)
                .put("important", 1).put("medical_file_infos", stored);
    }

    @Test
    public void storedPicturesShowAPickedOneUploadsAndTheRecordIsSaved() throws Exception {
        // The detail route gives medical_id as the string "500123", while the op:100510 record
        // uses the number 500123.
        run.answer("op:100562", new JSONObject().put("medical_id", "500123").put("patient_name", "李某")
                .put("hospital_name", "市一医院").put("data_list", new JSONArray()));
        run.answer("op:100575", new JSONArray());
        run.answer("op:100510", record(500123, "m1.jpg"));
        run.server.answer("op:3010", new JSONObject().put("code", 0).put("file_name", "m2.jpg"));
        run.answer("op:100515", null);
        // The detail is opened with the medical id as a String extra.
        Intent intent = RoundsRun.intent(PatientDataDetailActivity.class).putExtra("extra_data_key_rounds_medical_id", "500123");
        Activity detail = MainRun.open(PatientDataDetailActivity.class, intent);
        RoundsRun.waitFor(detail, "市一医院");
        AppRun.click(detail, R.id.activity_patient_data_detail_up_btn);
        Activity manager = run.next(detail);
        // Settling after op:100510 is sent lets the grid be built from its answer. The grid then
        // has two children: stored m1.jpg at 0, and at 1 the cell that the pick taps.
        AppRun.until(() -> !run.server.requests("op:100510").isEmpty());
        AppRun.settle();
        assertEquals(500123, run.server.requests("op:100510").get(0).getInt("medical_id"));
        assertEquals(2, ((android.view.ViewGroup) manager.findViewById(R.id.activity_rounds_data_manager_gv)).getChildCount());

        IssueDoctorOrderTest.pickFromAlbum(run, manager,
                IssueDoctorOrderTest.cell(manager, R.id.activity_rounds_data_manager_gv, 1, R.id.item_iv), "m2.jpg");
        AppRun.until(() -> run.server.uploads().contains("m2.jpg"));
        AppRun.settle();
        // The upload request carries the extension "jpg" taken from m2.jpg.
        assertEquals("jpg", run.server.requests("op:3010").get(0).getString("ext"));

        AppRun.click(manager, R.id.activity_rounds_data_manager_save_btn);
        AppRun.until(manager::isFinishing);
        JSONObject saved = run.server.requests("op:100515").get(0);
        assertEquals(500123, saved.getInt("medical_id"));
        assertEquals("李某", saved.getString("patient_name"));
        assertEquals("左侧肢体无力2周", saved.getString("patient_illness"));
        assertEquals(2001, saved.getInt("attdoc_id"));
        // The saved file list is a JSON array string with the stored picture first and the new one
        // after: ["m1.jpg","m2.jpg"].
        assertEquals(new JSONArray().put("m1.jpg").put("m2.jpg").toString(), saved.getString("medical_file_list"));
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // The count is taken before the result is handed back, so the wait below passes only when
        // the detail sends a new op:100562 request.
        int loads = run.server.requests("op:100562").size();
        RoundsRun.result(detail, manager);
        AppRun.until(() -> run.server.requests("op:100562").size() > loads);
    }
}
