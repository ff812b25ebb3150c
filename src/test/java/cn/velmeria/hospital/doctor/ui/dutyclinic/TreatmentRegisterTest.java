/*
 * One Robolectric test opens the register screen from the hub's menu with answers from hub.json
 * and register.json. It types the patient and diagnosis fields, picks a listed drug and checks the
 * op:100607 request that submit sends.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hub's register button records a duty patient's diagnosis and treatment, with a
 * drug of the project's list and its follow-up template, as a medical draft.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentRegisterTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start().records("dutyclinic/hub.json").records("dutyclinic/register.json");
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void registerTreatment() throws Exception {
        Activity hub = DcRun.hub(run, "胸痛中心");
        // The menu label shows only after the hub's data has loaded.
        AppRun.until(() -> Screens.texts(hub.getWindow().getDecorView()).contains("诊疗登记"));
        DcRun.clickRow(hub.findViewById(R.id.fg_home_page_project_menu_rv), "诊疗登记");
        Activity register = run.next(hub);
        View root = register.getWindow().getDecorView();
        // Template, inspection and drug list must be drawn before the form is filled.
        AppRun.until(() -> Screens.texts(root).containsAll(List.of("胸痛随访", "心电图", "硝酸甘油")));

        AppRun.type(register, R.id.activity_dcinput_patient_info_patient_name_et, "孙七");
        AppRun.type(register, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13512345678");
        AppRun.type(register, R.id.dcinput_patient_info_patient_age_et, "58");
        AppRun.type(register, R.id.disease_diagnose_et, "心绞痛");
        DcRun.clickRow(register.findViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_fl), "硝酸甘油");
        AppRun.click(register, R.id.activity_dc_referral_input_patient_info_call_btn);
        // Finishing marks a successful submit; only then is the request read.
        AppRun.until(register::isFinishing);
        JSONObject sent = run.server.requests("op:100607").get(0);
        // The draft is sent with form_type 7 and form_info_json as the string "12", so a number
        // would fail the check.
        assertEquals(7, sent.getInt("form_type"));
        assertEquals("12", sent.getString("form_info_json"));
        assertTrue(sent.toString(), sent.getJSONArray("drugs").toString().contains("硝酸甘油"));
        // Typed name and diagnosis must both appear in the request body.
        assertTrue(sent.toString(), sent.toString().contains("孙七") && sent.toString().contains("心绞痛"));
    }
}
