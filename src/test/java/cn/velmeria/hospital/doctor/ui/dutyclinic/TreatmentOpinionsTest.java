/*
 * Robolectric tests cover the diagnosis-and-treatment opinion screen. It is reached from the first
 * row of the hub's door-referral list or opened directly by open() with the referral in
 * opinions.json. The full test picks a listed drug, adds a typed drug and a typed inspection, and
 * fills the diagnosis. It checks that submit sends op:100607 and then op:100603. The two refusal
 * tests queue a failing answer before calling open(), so it is used ahead of opinions.json's
 * records. They then check that the screen stays open and no follow-up request goes out.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;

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

/**
 * The receiving doctor of a door referral issues the diagnosis and treatment opinion,
 * with a drug of the project's list, a drug and an inspection of their own and the project's
 * follow-up plan; without a follow-up template, or with a phone the server refuses, nothing is
 * issued.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentOpinionsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // No resource is loaded here, so each test can queue its own answers ahead of the records
        // it loads.
        run = DcRun.start();
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void issueOpinion() throws Exception {
        run.records("dutyclinic/hub.json").records("dutyclinic/opinions.json");
        Activity hub = DcRun.hub(run, "胸痛中心");
        View list = hub.findViewById(R.id.fg_door_refeeal_rv);
        AppRun.until(() -> list != null && Screens.texts(list).contains("患者姓名:张三"));
        // The opinion action sits in the first row's layout, not on the row itself.
        AppRun.click(((ViewGroup) list).getChildAt(0).findViewById(R.id.give_an_opinion_diagnosis_and_treatment_layout));
        Activity opinion = run.next(hub);
        View root = opinion.getWindow().getDecorView();
        // Waiting for all three texts lets the template, inspection list and drug list fill before
        // the clicks below use them.
        AppRun.until(() -> Screens.texts(root).containsAll(List.of("胸痛随访", "心电图", "硝酸甘油")));
        assertTrue(Screens.texts(root).containsAll(List.of("胸痛待查", "张三", "13712345678")));
        // Plan templates are asked for with the project's id 7.
        assertEquals(7, run.server.requests("op:100598").get(0).getInt("item_id"));

        DcRun.clickRow(opinion.findViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_fl), "硝酸甘油");
        AppRun.type(opinion, R.id.layout_dcissue_order_dialog_suggestion_add_drug_et, "阿司匹林");
        // Typed entries count only once their add button is clicked; the inspection below works
        // the same way.
        AppRun.click(opinion, R.id.layout_dcissue_order_dialog_suggestion_add_drug_btn);
        AppRun.type(opinion, R.id.layout_dcissue_order_dialog_referral_check_item, "冠脉CT");
        AppRun.click(opinion, R.id.layout_dcissue_order_dialog_referral_add_check_btn);
        AppRun.type(opinion, R.id.disease_diagnose_et, "冠心病");
        AppRun.type(opinion, R.id.illness_abstract_et, "规律服药，两周复诊");
        AppRun.click(opinion, R.id.activity_dc_referral_input_patient_info_call_btn);
        AppRun.until(opinion::isFinishing);
        JSONObject sent = run.server.requests("op:100607").get(0);
        // The submit carries the referral's item_id 901, not the project's 7.
        assertEquals(901, sent.getInt("item_id"));
        assertEquals("冠脉CT", sent.getString("inspect_names"));
        assertTrue(sent.toString(), sent.getJSONArray("drugs").toString().contains("阿司匹林"));
        assertTrue(sent.toString(), sent.getJSONArray("drugs").toString().contains("硝酸甘油"));
        assertTrue(sent.toString(), sent.toString().contains("冠心病"));
        // op:100603 goes out after the submit, so it is waited for on its own.
        AppRun.until(() -> !run.server.requests("op:100603").isEmpty());
        // It names record 301 with send_type 2.
        assertEquals(301, run.server.requests("op:100603").get(0).getInt("medical_id"));
        assertEquals(2, run.server.requests("op:100603").get(0).getInt("send_type"));
    }

    /**
     * The opinion screen as the order list opens it for the referral of opinions.json, whose
     * records answer after those the test queued first.
     */
    private Activity open() throws Exception {
        run.records("dutyclinic/opinions.json");
        DcRun.login(run);
        JSONObject referral = new JSONObject(DcRun.resource("dutyclinic/opinions.json")).getJSONArray("op:100591")
                .getJSONObject(0).getJSONArray("data").getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCReferralDiagnosisAndTreatmentOpinionsActivity.class)
                .putExtra("extra_data_key_outpatientreferral_info", JsonHelper.toObject(referral, OutpatientReferralInfo.class));
        Activity opinion = run.open(DCReferralDiagnosisAndTreatmentOpinionsActivity.class, intent);
        // The template request must be answered and the looper settled before a test clicks
        // submit; otherwise the template check could run before the answer.
        AppRun.until(() -> !run.server.requests("op:100598").isEmpty());
        AppRun.settle();
        return opinion;
    }

    @Test
    public void noFollowUpTemplateIsRefused() throws Exception {
        // An empty template array is queued first, so it answers before opinions.json's templates.
        run.server.answerData("op:100598", new JSONArray());
        Activity opinion = open();
        AppRun.click(opinion, R.id.activity_dc_referral_input_patient_info_call_btn);
        // The template check refuses before any request is built.
        assertTrue(DcRun.toastShown("暂无计划模板"));
        assertTrue(run.server.requests("op:100607").isEmpty());
        assertFalse(opinion.isFinishing());
    }

    @Test
    public void refusedPhoneKeepsTheOpinion() throws Exception {
        // Error code 120 is queued for the submit; the screen turns it into the phone message
        // checked below.
        run.server.answerError("op:100607", 120, "");
        Activity opinion = open();
        AppRun.click(opinion, R.id.activity_dc_referral_input_patient_info_call_btn);
        AppRun.until(() -> DcRun.toastShown("患者联系电话不能填写医生或销售代表电话"));
        assertFalse(opinion.isFinishing());
        // After a failed submit, the follow-up op:100603 must not be sent.
        assertTrue(run.server.requests("op:100603").isEmpty());
    }
}
