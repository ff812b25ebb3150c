/*
 * Opens the patient data list directly and searches it by name. It then opens a patient's detail,
 * with one material of each of two data types, and follows the upload button to the consult
 * materials screen. The replies for the list, the detail, the file list, the appointment and the
 * patient are all registered before login and before the list opens. The upload step depends on
 * the appointment reply for the same record number, 791.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;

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
 * Patient data (a list nothing in the program opens): a patient searched by name, the
 * patient's visit pictures and discharge summaries, and "upload" opening the materials of the
 * consult the record number belongs to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PatientDataTest {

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
    public void aPatientIsFoundAndTheirMaterialsShowAndOpenForUpload() throws Exception {
        // The search reply holds one patient whose record number is the text 791, as the detail
        // request later sends it.
        JSONObject item = new JSONObject().put("medical_id", "791").put("patient_name", "褚四")
                .put("hospital_name", "市一医院").put("insert_dt", "2026-12-01 10:00:00");
        run.answer("op:100561", new JSONArray().put(item));
        // The detail reply carries one material of data type 1 and one of data type 2, so both
        // picture rows have content.
        run.answer("op:100562", new JSONObject().put("medical_id", "791").put("patient_name", "褚四")
                .put("hospital_name", "市一医院").put("data_list", new JSONArray()
                        .put(new JSONObject().put("material_id", 71).put("data_type", 1).put("material_pic", "f71.jpg"))
                        .put(new JSONObject().put("material_id", 72).put("data_type", 2).put("material_pic", "p72.jpg"))));
        run.answer("op:100575", new JSONArray().put(new JSONObject().put("file_name", "s1.jpg")));
        // The appointment and patient replies are built for the same record number, so the upload
        // step can resolve the consult.
        run.server.answer("op:100131", ConsultRun.attendedAppointment(791, 1));
        run.server.answer("op:100149", ConsultRun.patient(791, "褚四"));
        // Login comes before the list is opened, so the list's requests go out as the logged-in
        // doctor.
        ConsultRun.login(run);
        Activity list = run.open(PatientDataListActivity.class);
        EditText search = list.findViewById(R.id.activity_patient_data_list_search_et);
        search.setText("褚");
        // The search is sent by the keyboard's search action and not by a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ConsultRun.waitFor(list, "褚四");
        // The list can be requested more than once, so the test waits until one of the requests
        // carries the typed key words.
        AppRun.until(() -> run.server.requests("op:100561").stream().anyMatch(p -> "褚".equals(p.optString("key_words"))));
        // The first list request that was recorded asks for page 1.
        assertEquals(1, run.server.requests("op:100561").get(0).getInt("pageindex"));

        ConsultRun.clickRow(list, "褚四");
        Activity detail = run.next(list);
        ConsultRun.waitFor(detail, "市一医院");
        // The detail shows a placeholder for a value that is missing from its reply.
        assertTrue(ConsultRun.shows(detail, "--"));
        assertEquals("791", run.server.requests("op:100562").get(0).getString("medical_id"));
        assertTrue(detail.findViewById(R.id.activity_patient_data_detail_patient_first_pics_ll).isShown());
        assertTrue(detail.findViewById(R.id.activity_patient_data_detail_patient_summary_pics_ll).isShown());

        AppRun.click(detail, R.id.activity_patient_data_detail_up_btn);
        Intent manage = run.nextIntent(detail);
        assertEquals(ConsultDataManageActivity.class.getName(), manage.getComponent().getClassName());
        // The upload passes the appointment as a serializable extra whose id is the record number,
        // 791.
        assertEquals(791, ((AppointmentInfo) manage.getSerializableExtra("extra_data_key_appointment_info")).getBaseInfo().getAppointmentId());
    }
}
