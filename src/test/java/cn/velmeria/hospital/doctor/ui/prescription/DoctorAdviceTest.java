/*
 * Fills the prescription screen for inquiry 3001 end to end, then checks the op:301026 request and
 * the card handed back. Its two static helpers, addDiagnosis and addMedicine, are also used by
 * DoctorAdviceRulesTest. Each helper opens a picker with run.next, searches, takes one row, and
 * then hands the picker's result back with PreRun.result. The prescription screen changes only
 * once that result arrives. setUp loads the advice records and logs in before each test.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From a text inquiry the doctor writes a prescription (patient, diagnosis, a medicine with
 * its usage, a follow-up plan, delivery) and the card goes back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DoctorAdviceTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("prescription/advice.json");
        PreRun.login(run);
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void aPrescriptionForTheInquiryGoesBackAsACard() throws Exception {
        PrescriptionDoctorAdviceActivity advice = PreRun.openFrom(run, n -> n.toAddPrescription("I9", "3001", 893));
        PreRun.waitFor(advice, "高血压慢病续方");
        // the patient of the inquiry and the department of the approving doctor are filled in
        assertTrue(Screens.texts(advice.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("赵某", "56", "110101196801010011", "心内科")));
        addDiagnosis(run, advice, "原发性高血压");
        addMedicine(run, advice);
        // One tap on each add button in the usage dialog yields the usage line shown here: four
        // times a day, 2.0 tablets each time, by mouth.
        PreRun.waitFor(advice, "每日四次,每次2.0片,口服");

        AppRun.click(advice, R.id.act_prescription_choose_visit_ll);
        Activity plans = run.next(advice);
        PreRun.waitFor(plans, "高血压随访三个月");
        PreRun.tap(plans.findViewById(R.id.act_pre_visit_plan_list_rv), "高血压随访三个月");
        Activity plan = run.next(plans);
        AppRun.click(plan, R.id.act_pre_visit_plant_details_selected);
        // Results are delivered from the innermost screen outward: the plan's result reaches the
        // list first, then the list's result reaches the prescription screen.
        PreRun.result(plans, plan);
        PreRun.result(advice, plans);
        PreRun.waitFor(advice, "高血压随访三个月");

        AppRun.click(advice, R.id.act_prescription_doctor_advice_radio_button_platform);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        // With platform delivery chosen, the submit finishes the screen after the server answers.
        AppRun.until(advice::isFinishing);

        JSONObject sent = run.server.requests("op:301026").get(0);
        // For an inquiry the prescription goes out as rp_type 2, with the inquiry id, channel
        // 200300, delivery_type 2 for platform delivery, and dealer 51.
        assertEquals(2, sent.getInt("rp_type"));
        assertEquals("3001", sent.getString("inquiry_id"));
        assertEquals("200300", sent.getString("channel_no"));
        assertEquals(2, sent.getInt("delivery_type"));
        assertEquals(71, sent.getInt("dc_temp_id"));
        assertEquals(51, sent.getInt("dealer_id"));
        // The disease is sent with its ICD-10 id. The medicine is sent with two boxes and a dose
        // of 2.0, the values one tap on each add button gives.
        assertEquals("I10", sent.getJSONArray("disease_list").getJSONObject(0).getString("icd10_id"));
        JSONObject drug = sent.getJSONArray("drug_list").getJSONObject(0);
        assertEquals(2, drug.getInt("goods_num"));
        assertEquals(2.0, drug.getDouble("use_dose"), 0.001);
        assertEquals("口服", drug.getString("use_method"));

        // The screen ends with RESULT_OK and a serializable card under the inquiry-card extra,
        // naming the diagnosis, the medicine and prescription id RP77.
        assertEquals(Activity.RESULT_OK, shadowOf(advice).getResultCode());
        AddPrescriptionDetailsRebackInfo card = (AddPrescriptionDetailsRebackInfo) shadowOf(advice).getResultIntent()
                .getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        assertEquals("电子处方笺", card.getRpName());
        assertEquals("原发性高血压", card.getRpDiagnosis());
        assertEquals("氨氯地平片", card.getRpMedicine());
        assertEquals("RP77", card.getRpId());
    }

    /** Searches the diagnosis picker for the disease and takes it. */
    static void addDiagnosis(AppRun run, PrescriptionDoctorAdviceActivity advice, String disease) throws Exception {
        // the add row follows the diseases taken
        ViewGroup diseases = advice.findViewById(R.id.act_prescription_doctor_advice_rv);
        // Clicking the last child opens the picker whether or not any diseases are already listed.
        AppRun.click(diseases.getChildAt(diseases.getChildCount() - 1));
        Activity pick = run.next(advice);
        // Only the first two characters are typed as the search key, so the disease name needs at
        // least two characters or substring throws.
        AppRun.type(pick, R.id.act_prescrition_clinical_diagn_search_et, disease.substring(0, 2));
        AppRun.click(pick, R.id.act_prescrition_clinical_diagn_search_tv);
        // The row is found by the full name once the search answer arrives.
        PreRun.waitFor(pick, disease);
        PreRun.tap(pick.findViewById(R.id.act_prescrition_clinical_diagn_list_rv), disease);
        PreRun.result(advice, pick);
    }

    /** Adds the first medicine the search finds: two boxes, two tablets a time, taken by mouth. */
    static void addMedicine(AppRun run, PrescriptionDoctorAdviceActivity advice) throws Exception {
        // Row 0 is the first child view of the result list.
        addMedicine(run, advice, 0);
    }

    /** The same, for the medicine at this row of the search. */
    static void addMedicine(AppRun run, PrescriptionDoctorAdviceActivity advice, int row) throws Exception {
        AppRun.click(advice, R.id.act_prescription_add_choose_product_rl);
        Activity meds = run.next(advice);
        // The search key and the awaited name stay the same whatever row is asked for, so the
        // wanted row must come in that search's answer.
        AppRun.type(meds, R.id.act_prescrition_add_medicine_search_et, "氨氯");
        AppRun.click(meds, R.id.act_prescrition_add_medicine_search_tv);
        PreRun.waitFor(meds, "氨氯地平片");
        // row counts the list's laid-out child views, not adapter positions.
        AppRun.click(((ViewGroup) meds.findViewById(R.id.act_prescrition_add_medicine_list_rv)).getChildAt(row)
                .findViewById(R.id.item_prescription_add_medicine_add_tv));
        Dialog usage = AppRun.latestDialog();
        PreRun.waitFor(usage.getWindow().getDecorView(), "口服");
        PreRun.tap(usage.findViewById(R.id.medicine_drug_delivery_way_rv), "口服");
        // One tap raises the box count and one tap raises the amount per dose.
        AppRun.click(usage.findViewById(R.id.medicine_num_add_iv));
        AppRun.click(usage.findViewById(R.id.medicine_use_every_time_add_iv));
        AppRun.click(usage.findViewById(R.id.medicine_add_tv));
        // The medicine reaches the prescription screen only now, after the usage dialog is
        // confirmed.
        PreRun.result(advice, meds);
    }
}
