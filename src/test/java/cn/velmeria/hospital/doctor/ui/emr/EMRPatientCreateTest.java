/*
 * Tests the patient create-and-edit screen, which openCreate opens with a medical id: 0 gives an
 * empty form and 601 loads an existing record. Creation sends op:102007 with schema 0 for the
 * short form, or 1 for the standard form chosen in the mode popup, while editing sends op:102019.
 * Short-form creation finishes the screen. The standard form and the edit both go on to
 * EMRMedicalAddActivity and carry the record id there. When the screen asks for an id card in a
 * dialog, the tests choose the option to skip it.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Creating a patient's record (short form with a picture, standard form picked in the mode
 * popup) and updating one.
 */
@RunWith(RobolectricTestRunner.class)
public class EMRPatientCreateTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * A medical id of 0 opens an empty create form, while a real id such as 601 loads that record
     * under the edit title.
     */
    static EMRPatientCreateActivity openCreate(AppRun run, int medicalId) throws Exception {
        EMRPatientCreateExtraInfo info = new EMRPatientCreateExtraInfo();
        info.setMedicalId(medicalId);
        return run.open(EMRPatientCreateActivity.class, DrRun.screen(EMRPatientCreateActivity.class, info));
    }

    @Test
    public void createAShortRecordWithAPicture() throws Exception {
        // The picture upload is answered directly on the server with code 0.
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        // The create answer returns the new record's id; the short-form test does not read it
        // because the screen just finishes.
        run.answer("op:102007", new JSONObject("{\"medical_id\":603}"));
        EMRPatientCreateActivity screen = openCreate(run, 0);
        AppRun.type(screen, R.id.activity_emr_patient_create_patient_name_et, "陈三");
        // The female button is sent as gender 2.
        AppRun.click(screen, R.id.activity_emr_patient_create_patient_gender_female_rb);
        AppRun.type(screen, R.id.activity_emr_patient_create_patient_age_et, "29");
        AppRun.type(screen, R.id.activity_emr_patient_create_patient_illness_et, "腹痛一天");
        AppRun.type(screen, R.id.activity_emr_patient_create_sample_attending_disease_et, "急性胃肠炎");
        RecyclerView materials = screen.findViewById(R.id.activity_emr_patient_create_patient_materials_rv);
        // Before any upload the list holds only the add-picture slot.
        AppRun.until(() -> materials.getChildCount() == 1);
        AppRun.click(materials.getChildAt(0).findViewById(R.id.item_emr_medical_material_upload_pic_iv));
        DrRun.pickPicture(screen);
        // Waiting for the recorded upload and settling lets the screen take in the returned value
        // before submit.
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
        AppRun.click(screen, R.id.activity_emr_patient_create_sure_btn);
        Dialog ask = AppRun.latestDialog();
        // Submitting the short form first raises a dialog asking for an id card.
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("请填写身份证"));
        // Choosing to skip the id card lets the submit go ahead, and the screen finishes.
        AppRun.click(ask.getWindow().getDecorView(), "暂时无法提供");
        AppRun.until(screen::isFinishing);

        JSONObject sent = run.server.requests("op:102007").get(0);
        // Schema 0 marks the short form.
        assertEquals(0, sent.getInt("schema"));
        JSONObject patient = new JSONObject(sent.getString("base_info"));
        assertEquals("陈三", patient.getString("patient_name"));
        assertEquals(2, patient.getInt("gender"));
        // No age unit was picked, so the years unit is sent.
        assertEquals("岁", patient.getString("age_unit"));
        // medical_info is a JSON string nested in the request, so it is parsed again.
        JSONObject medical = new JSONObject(sent.getString("medical_info"));
        assertEquals("腹痛一天", medical.getString("patient_illness"));
        assertEquals(run.server.uploads().get(0), medical.getString("material_list"));
    }

    @Test
    public void theStandardModeIsPickedAndItsRecordGoesOnToTheSupplement() throws Exception {
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:102007", new JSONObject("{\"medical_id\":604}"));
        EMRPatientCreateActivity screen = openCreate(run, 0);
        AppRun.click(screen, R.id.activity_emr_patient_create_pattern_ll);
        // The mode popup is a popup window, found through the application shadow, and the standard
        // entry is tapped by its text.
        AppRun.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "标准");
        // In standard mode the submit button reads "next step", because submitting leads on to the
        // supplement screen.
        assertEquals("下一步", ((TextView) screen.findViewById(R.id.activity_emr_patient_create_sure_btn)).getText().toString());
        AppRun.type(screen, R.id.activity_emr_patient_create_patient_name_et, "陈四");
        AppRun.type(screen, R.id.activity_emr_patient_create_patient_age_et, "40");
        AppRun.type(screen, R.id.activity_emr_patient_create_standard_card_no_et, "330100198401010022");
        AppRun.type(screen, R.id.activity_emr_patient_create_principal_et, "头晕两周");
        AppRun.click(screen, R.id.activity_emr_patient_create_sure_btn);
        Intent next = run.nextIntent(screen);

        JSONObject sent = run.server.requests("op:102007").get(0);
        // Schema 1 marks the standard form, and its id-card field value goes out as card_no.
        assertEquals(1, sent.getInt("schema"));
        assertEquals("330100198401010022", new JSONObject(sent.getString("base_info")).getString("card_no"));
        assertEquals(EMRMedicalAddActivity.class.getName(), next.getComponent().getClassName());
        // The id 604 from the create answer is handed on in the supplement extra.
        assertEquals(604, ((EMRMedicalSupplementExtraInfo) next.getSerializableExtra("extra_data_key_extra_data")).getMedicalId());
    }

    @Test
    public void theShortFormNeedsNameAgeAndIllness() throws Exception {
        EMRPatientCreateActivity screen = openCreate(run, 0);
        AppRun.type(screen, R.id.activity_emr_patient_create_patient_name_et, "陈三");
        AppRun.type(screen, R.id.activity_emr_patient_create_patient_age_et, "29");
        AppRun.click(screen, R.id.activity_emr_patient_create_sure_btn);
        // Without an illness the short form is incomplete, so a toast appears and no create
        // request is sent.
        DrRun.waitForToast("请完整填写信息！");
        assertTrue(run.server.requests("op:102007").isEmpty());
    }

    @Test
    public void updateARecordKeepingItsIdCardThenSupplementIt() throws Exception {
        // Fixtures for the edit case supply the record loaded for id 601.
        run.records("emr/edit.json");
        EMRPatientCreateActivity screen = openCreate(run, 601);
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("咳嗽三天"));
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("修改患者信息"));
        // Both lookups must have been answered before the blood-type and address pickers are
        // opened.
        AppRun.until(() -> run.server.requests("op:102003").size() == 1 && run.server.requests("op:102005").size() == 1);
        AppRun.settle();
        AppRun.click(screen, R.id.activity_emr_patient_create_blood_ll);
        // Confirming the blood-type picker leads to blood_abo 1 in the request.
        DrRun.confirmPicker(screen);
        AppRun.click(screen, R.id.activity_emr_patient_create_address_ll);
        DrRun.confirmPicker(screen);
        // The confirmed address shows on screen, and its district goes out in the request.
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("浙江省杭州市西湖区"));
        AppRun.click(screen, R.id.activity_emr_patient_create_sure_btn);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "暂时无法提供");
        Intent next = run.nextIntent(screen);

        JSONObject sent = run.server.requests("op:102019").get(0);
        assertEquals(601, sent.getInt("medical_id"));
        JSONObject patient = new JSONObject(sent.getString("base_info"));
        // The id card number loaded with the record is sent back unchanged, even though the skip
        // option was chosen in the dialog.
        assertEquals("330100197901010011", patient.getString("card_no"));
        assertEquals(1, patient.getInt("blood_abo"));
        assertEquals("西湖区", patient.getString("district"));
        // The complaint loaded with the record is sent as attending_complaint.
        assertEquals("咳嗽三天", new JSONObject(sent.getString("medical_info")).getString("attending_complaint"));
        assertEquals(EMRMedicalAddActivity.class.getName(), next.getComponent().getClassName());
        EMRMedicalSupplementExtraInfo supplement = (EMRMedicalSupplementExtraInfo) next.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(601, supplement.getMedicalId());
        // The supplement extra carries both the record id and the patient info, so the next screen
        // does not need to reload the patient name.
        assertEquals("陈一", supplement.getPatientCreateInfo().getPatientName());
    }
}
