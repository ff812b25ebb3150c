/*
 * Checks the rules the prescription screen applies around its op:301026 submission. Each test
 * loads the advice and quick-prescription records, overrides chosen routes and logs in. Most tests
 * open the screen for inquiry 3001, wait for the department text, and fill the form with the
 * DoctorAdviceTest helpers. A rule that blocks a submission is proven by a toast or dialog
 * together with op:301026 never being asked. A rule applied after sending is proven by the
 * request's fields, by the card in the result intent, or by the screen staying open.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules a prescription rests on: the QR code outside an inquiry, the required diagnosis, one
 * entry per disease, the under-six rule, the signature a signed prescription needs and the
 * server's refusal of illegal medicines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DoctorAdviceRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** Loads the prescription records with some routes answered otherwise, logs in. */
    private void start(Object... overrides) throws Exception {
        // Overrides come as route/answer pairs passed to PreRun.routes; with none, the recorded
        // answers stand.
        PreRun.records(run, "prescription/advice.json", "prescription/quick.json", PreRun.routes(overrides));
        PreRun.login(run);
    }

    private PrescriptionDoctorAdviceActivity openForInquiry() throws Exception {
        // toAddPrescription opens the screen for item I9 and inquiry 3001, and the department text
        // marks it as loaded.
        PrescriptionDoctorAdviceActivity advice = PreRun.openFrom(run, n -> n.toAddPrescription("I9", "3001", 893));
        PreRun.waitFor(advice, "心内科");
        return advice;
    }

    @Test
    public void outsideAnInquiryThePatientScansAQrCode() throws Exception {
        start();
        // Outside an inquiry the screen is reached from the quick-prescription project list, and
        // the patient's name and age are typed by hand.
        Activity projects = PreRun.openFrom(run, n -> n.startPrescriptionManage(0));
        PreRun.waitFor(projects, "选择快速处方");
        PreRun.waitFor(projects, "高血压慢病续方");
        PreRun.tap(projects.findViewById(R.id.act_prescrition_apply_online_rv), "高血压慢病续方");
        PrescriptionDoctorAdviceActivity advice = (PrescriptionDoctorAdviceActivity) run.next(projects);
        PreRun.waitFor(advice, "心内科");
        AppRun.type(advice, R.id.act_prescription_doctor_advice_name_et, "孙某");
        AppRun.type(advice, R.id.act_prescription_doctor_advice_age_et, "47");
        DoctorAdviceTest.addDiagnosis(run, advice, "原发性高血压");
        DoctorAdviceTest.addMedicine(run, advice);
        // Choosing the site radio button is sent as delivery_type 1, while the platform button
        // used in the other tests gives 2. This path sends channel 100110.
        AppRun.click(advice, R.id.act_prescription_doctor_advice_radio_button_site);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        AppRun.until(() -> !run.server.requests("op:301026").isEmpty());
        AppRun.settle();

        JSONObject sent = run.server.requests("op:301026").get(0);
        assertEquals("孙某", sent.getString("patient_name"));
        assertEquals("100110", sent.getString("channel_no"));
        assertEquals(1, sent.getInt("delivery_type"));
        Dialog qr = AppRun.latestDialog();
        assertTrue(Screens.show(qr).contains("患者扫描二维码获取处方详情"));
        ImageView code = qr.findViewById(R.id.dialog_pre_qr_code_iv);
        // The QR code is drawn as a bitmap 500 pixels wide.
        assertEquals(500, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        AppRun.click(qr.findViewById(R.id.dialog_pre_close_tv));
        // Closing the QR dialog finishes the prescription screen. Delivering its result to the
        // project list then finishes that list too.
        assertTrue(advice.isFinishing());
        // the project list closes with it
        PreRun.result(projects, advice);
        assertTrue(projects.isFinishing());
    }

    @Test
    public void aDiagnosisIsRequiredAndTakenOnce() throws Exception {
        start();
        PrescriptionDoctorAdviceActivity advice = openForInquiry();
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        // An empty form is refused first, for the missing clinical diagnosis.
        assertEquals("未填写临床诊断", MainRun.latestToast());

        DoctorAdviceTest.addDiagnosis(run, advice, "原发性高血压");
        DoctorAdviceTest.addDiagnosis(run, advice, "原发性高血压");
        // Taking the same disease a second time only toasts that it is already listed.
        assertEquals("原发性高血压已经加入疾病诊断", MainRun.latestToast());
        // the list holds the disease and the add row
        assertEquals(2, ((android.view.ViewGroup) advice.findViewById(R.id.act_prescription_doctor_advice_rv)).getChildCount());
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        // With a diagnosis but no medicine, the next check refuses for the missing medicine, and
        // still nothing is sent.
        assertEquals("未添加处方药品", MainRun.latestToast());
        assertTrue(run.server.requests("op:301026").isEmpty());
    }

    @Test
    public void aChildUnderSixGetsMedicationAdviceOnly() throws Exception {
        // PreRun.answer reads the recorded op:301041 answer, so only patient_age changes before it
        // is routed back in.
        JSONObject patient = PreRun.answer("prescription/advice.json", "op:301041");
        patient.getJSONObject("data").put("patient_age", "5");
        start("op:301041", patient);
        PrescriptionDoctorAdviceActivity advice = openForInquiry();
        DoctorAdviceTest.addDiagnosis(run, advice, "原发性高血压");
        DoctorAdviceTest.addMedicine(run, advice);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_radio_button_platform);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        Dialog warning = AppRun.latestDialog();
        // For a patient aged 5 a warning dialog comes first, and nothing is sent until its 提交
        // button is tapped.
        assertTrue(Screens.show(warning).contains("不得为六岁以下儿童开具用药处方"));
        assertTrue(run.server.requests("op:301026").isEmpty());
        PreRun.tap(warning.getWindow().getDecorView(), "提交");
        AppRun.until(advice::isFinishing);

        JSONObject sent = run.server.requests("op:301026").get(0);
        // The prescription goes out as rp_type 4 with age 5. The returned card is titled "用药建议"
        // rather than "电子处方笺".
        assertEquals(4, sent.getInt("rp_type"));
        assertEquals(5, sent.getInt("age"));
        AddPrescriptionDetailsRebackInfo card = (AddPrescriptionDetailsRebackInfo) shadowOf(advice).getResultIntent()
                .getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        assertEquals("用药建议", card.getRpName());
    }

    @Test
    public void aSignedPrescriptionNeedsTheIdCardAndTheDoctorsSignature() throws Exception {
        JSONObject project = PreRun.answer("prescription/advice.json", "op:301022");
        // rp_auth 1 on the project makes the identity card number required and sends the
        // submission on to a signing page.
        project.getJSONObject("data").put("rp_auth", 1);
        start("op:301022", project, "op:301009",
                new JSONObject("{\"code\":0,\"data\":{\"url\":\"http://127.0.0.1/fdd/sign?rp=NO77&amp;t=1\"}}"));
        PrescriptionDoctorAdviceActivity advice = openForInquiry();
        DoctorAdviceTest.addDiagnosis(run, advice, "原发性高血压");
        DoctorAdviceTest.addMedicine(run, advice);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_radio_button_platform);
        // The identity card field is emptied, so the first submit is refused with a toast.
        AppRun.type(advice, R.id.act_prescription_doctor_advice_indentity_card_et, "");
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        assertEquals("请填写患者身份证号码", MainRun.latestToast());
        AppRun.type(advice, R.id.act_prescription_doctor_advice_indentity_card_et, "110101196801010011");
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);

        Intent page = run.nextIntent(advice);
        assertEquals("http://127.0.0.1/fdd/sign?rp=NO77&t=1", page.getStringExtra("extra_data_key_loading_url"));
        // The prescription is sent as rp_type 1. The signing URL is then asked with op:301009 for
        // rp NO77, with a return URL ending in the item id and the new prescription id RP77.
        assertEquals(1, run.server.requests("op:301026").get(0).getInt("rp_type"));
        JSONObject asked = run.server.requests("op:301009").get(0);
        assertEquals("NO77", asked.getString("rp_no"));
        assertTrue(asked.getString("return_url").endsWith("/item_id/I9/rp_id/RP77"));
        // The screen stays open until the signing page returns.
        assertFalse(advice.isFinishing());
        // signed in the page, the card goes back to the chat
        shadowOf(advice).receiveResult(page, Activity.RESULT_OK, null);
        AppRun.settle();
        // The page's RESULT_OK finishes the screen and leaves the card in its result intent.
        assertTrue(advice.isFinishing());
        AddPrescriptionDetailsRebackInfo card = (AddPrescriptionDetailsRebackInfo) shadowOf(advice).getResultIntent()
                .getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        assertEquals("电子处方笺", card.getRpName());
    }

    @Test
    public void aMedicineTheDoctorsDealerDoesNotSellBringsTheWarning() throws Exception {
        JSONObject found = PreRun.answer("prescription/advice.json", "op:301025");
        JSONObject sold = found.getJSONArray("data").getJSONObject(0);
        // Copying through toString leaves the original row untouched. The copy gets another goods
        // id and name, and only dealer 52 in its dealer list.
        JSONObject other = new JSONObject(sold.toString()).put("goods_id", "G2").put("goods_name", "硝苯地平片")
                .put("dealer_list", new JSONArray().put(new JSONObject().put("dealer_id", 52)));
        // The copy is placed first, so row 0 is the other medicine and row 1 the original.
        found.put("data", new JSONArray().put(other).put(sold));
        start("op:301025", found);
        PrescriptionDoctorAdviceActivity advice = openForInquiry();
        DoctorAdviceTest.addDiagnosis(run, advice, "原发性高血压");
        // Both rows come in one search answer, so waiting for the original's name also makes row 0
        // present.
        DoctorAdviceTest.addMedicine(run, advice, 0);
        DoctorAdviceTest.addMedicine(run, advice, 1);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_radio_button_platform);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        // only the second medicine is sold by the doctor's dealer
        Dialog warning = AppRun.latestDialog();
        // The dealer warning blocks the submission, and no op:301026 is sent.
        assertTrue(Screens.show(warning).contains("药品无法正常购买"));
        assertTrue(run.server.requests("op:301026").isEmpty());
    }

    @Test
    public void illegalMedicinesAreRefusedWithTheServersReason() throws Exception {
        // op:301026 is answered with code -3 and a message naming the medicine.
        start("op:301026", new JSONObject("{\"code\":-3,\"message\":\"氨氯地平片不得线上开具\"}"));
        PrescriptionDoctorAdviceActivity advice = openForInquiry();
        DoctorAdviceTest.addDiagnosis(run, advice, "原发性高血压");
        DoctorAdviceTest.addMedicine(run, advice);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_radio_button_platform);
        AppRun.click(advice, R.id.act_prescription_doctor_advice_submission_btn);
        AppRun.until(() -> !run.server.requests("op:301026").isEmpty());
        AppRun.settle();

        Dialog refused = AppRun.latestDialog();
        assertNotNull(refused);
        // The server's message is shown in a dialog, and the screen is not finished.
        assertTrue(Screens.show(refused).contains("氨氯地平片不得线上开具"));
        assertFalse(advice.isFinishing());
    }
}
