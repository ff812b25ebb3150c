/*
 * Exercises the screen that adds examination data to an existing record, identified by the medical
 * id in EMRMedicalSupplementExtraInfo. The first test fills in measurements, picks a check type
 * and uploads a picture, then checks the op:102009 body. The second opens with an existing
 * record's data, removes its old picture and checks the op:102020 body. Which call goes out
 * follows whether patient-create info was passed: without it only op:102009 is sent, and with it
 * only op:102020.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientCreateInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding examination data, check types and a picture to a record.
 */
@RunWith(RobolectricTestRunner.class)
public class EMRMedicalAddTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void addExaminationDataWithAPicture() throws Exception {
        // These check-type names are listed on the screen, and the test waits until the second one
        // shows.
        run.answer("op:102008", new JSONArray("[{\"name\":\"血常规\"},{\"name\":\"胸片\"}]"));
        // The picture upload is answered directly on the server with code 0 instead of through
        // run.answer.
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:102009", null);
        EMRMedicalSupplementExtraInfo info = new EMRMedicalSupplementExtraInfo();
        info.setMedicalId(603);
        EMRMedicalAddActivity screen = run.open(EMRMedicalAddActivity.class, DrRun.screen(EMRMedicalAddActivity.class, info));
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("胸片"));
        AppRun.type(screen, R.id.activity_emr_medical_add_height_et, "172");
        AppRun.type(screen, R.id.activity_emr_medical_add_systolic_et, "135");
        AppRun.type(screen, R.id.activity_emr_medical_add_diastolic_et, "85");
        AppRun.type(screen, R.id.activity_emr_medical_add_physical_examination_et, "心肺无异常");
        // The parent of the label is clicked because the check-type entry is the container around
        // the text.
        AppRun.click((android.view.View) Screens.withText(screen.getWindow().getDecorView(), "血常规").getParent());
        RecyclerView materials = screen.findViewById(R.id.activity_emr_patient_medical_add_materials_rv);
        // Before any upload the material list holds only one child, the add-picture slot.
        AppRun.until(() -> materials.getChildCount() == 1);
        AppRun.click(materials.getChildAt(0).findViewById(R.id.item_emr_medical_material_upload_pic_iv));
        DrRun.pickPicture(screen);
        // Waiting for the recorded upload and then settling lets the screen take in the returned
        // value before submit.
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
        AppRun.click(screen, R.id.activity_emr_medical_add_sure_btn);
        AppRun.until(screen::isFinishing);

        JSONObject sent = run.server.requests("op:102009").get(0);
        assertEquals(603, sent.getInt("medical_id"));
        // medical_info is a JSON string nested inside the request, so it is parsed a second time.
        JSONObject medical = new JSONObject(sent.getString("medical_info"));
        assertEquals("172", medical.getString("height"));
        // Systolic is sent as hypertension and diastolic as hypotension.
        assertEquals("135", medical.getString("hypertension"));
        assertEquals("85", medical.getString("hypotension"));
        assertEquals("心肺无异常", medical.getString("sign_desc"));
        // The chosen check-type name is sent in remark.
        assertEquals("血常规", medical.getString("remark"));
        // With one picture, material_list equals the single recorded upload value with no
        // separator.
        assertEquals(run.server.uploads().get(0), medical.getString("material_list"));
        assertTrue(run.server.requests("op:102020").isEmpty());
    }

    @Test
    public void editingSendsTheDroppedOldPicture() throws Exception {
        run.answer("op:102008", new JSONArray());
        run.answer("op:102020", null);
        EMRMedicalSupplementExtraInfo info = new EMRMedicalSupplementExtraInfo();
        info.setMedicalId(601);
        info.setPatientCreateInfo(JsonHelper.toObject(new JSONObject("{\"medical_id\":601,\"height\":\"172\",\"sign_desc\":\"双肺湿啰音\","
                + "\"material_list\":[{\"id\":91,\"material_pic\":\"dfs/3004/0/a.jpg\"}]}"), EMRPatientCreateInfo.class));
        EMRMedicalAddActivity screen = run.open(EMRMedicalAddActivity.class, DrRun.screen(EMRMedicalAddActivity.class, info));
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("双肺湿啰音"));
        RecyclerView materials = screen.findViewById(R.id.activity_emr_patient_medical_add_materials_rv);
        // Two children: the picture loaded with the record plus the add-picture slot.
        AppRun.until(() -> materials.getChildCount() == 2);
        // The long click comes first so that the picture's delete icon can be tapped next.
        materials.getChildAt(0).findViewById(R.id.item_emr_medical_material_upload_pic_iv).performLongClick();
        AppRun.click(materials.getChildAt(0).findViewById(R.id.item_emr_medical_material_upload_delete_iv));
        AppRun.click(screen, R.id.activity_emr_medical_add_sure_btn);
        AppRun.until(screen::isFinishing);

        JSONObject medical = new JSONObject(run.server.requests("op:102020").get(0).getString("medical_info"));
        // The dropped picture's id 91 goes out in del_material_list, and material_list is empty
        // because no picture remains.
        assertEquals("91", medical.getString("del_material_list"));
        assertEquals("", medical.getString("material_list"));
        // Height was never typed; it comes from the passed record info and is still sent.
        assertEquals("172", medical.getString("height"));
        assertTrue(run.server.requests("op:102009").isEmpty());
    }
}
