/*
 * Robolectric tests drive the prescription audit from the home tab. Each test loads recorded
 * server answers, opens the main screen, taps the 处方审核 tab and then the patient's row, and waits
 * for the detail page. It then presses pass or reject and checks the requests captured per route,
 * above all op:301039. A fresh AppRun is made before each test and stopped after it: MainRun is
 * reset before the run starts, and every screen is closed before the run stops. Overrides to
 * single routes produce the electronic, already-audited and rejected cases.
 */
package cn.velmeria.hospital.doctor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.prescription.PreRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;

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
 * The prescriptions waiting for audit on the home tab; the auditing doctor opens one and
 * passes or rejects it with a reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PrescriptionAuditTest {

    /**
     * Recorded server and screen driver for one test; assigned in setUp and stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // MainRun is reset before the new run starts; tearDown keeps the mirror order, closing
        // screens while the run still exists.
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** Loads the home tab's records and this area's, with some routes answered otherwise. */
    private void records(Object... overrides) throws Exception {
        // Both record files are loaded every time, and the overrides go to PreRun.routes as
        // alternating route and answer pairs, as in ("op:301028", details, "op:301009", ...); with
        // no arguments only the recorded answers apply.
        PreRun.records(run, "main/tabs.json", "prescription/audit.json", PreRun.routes(overrides));
    }

    /** Opens the home tab's audit page and the prescription showing this patient. */
    private Activity openPrescription(MainActivity main, String patient) throws Exception {
        View home = main.findViewById(R.id.act_main_fl);
        // the tab (its label's parent) takes the tap
        AppRun.click((View) MainRun.waitForText(home, "处方审核").getParent());
        // The list is looked up after the tab tap, and waitFor holds until the patient's row is
        // drawn, so the tap that follows never lands on an empty list.
        View list = main.findViewById(R.id.fg_home_page_prescription_rv);
        PreRun.waitFor(list, patient);
        PreRun.tap(list, patient);
        // run.next(main) yields the activity started from main, here the prescription detail.
        Activity detail = run.next(main);
        // Waiting for a drug line makes sure the details answer has been drawn before the caller
        // reads or clicks the page.
        PreRun.waitFor(detail, "氨氯地平片 5mg*28片");
        return detail;
    }

    @Test
    public void theDoctorRejectsAPrescriptionWithAReason() throws Exception {
        records();
        // the details as they are after the rejection
        run.server.answer("op:301028", new JSONObject("{\"code\":0,\"data\":{\"rp_id\":\"RP901\",\"rp_type\":2,"
                + "\"patient_name\":\"赵某\",\"check_state\":2,\"check_desc\":\"剂量过大\",\"goods_list\":[]}}"));
        // The answer set just above replaces the recorded details, so the detail page already
        // carries check_state 2 and the reason text that is waited for later.
        MainActivity main = MainRun.openMain(run);
        Activity detail = openPrescription(main, "赵某");
        View list = main.findViewById(R.id.fg_home_page_prescription_rv);
        // The list row joins the drug names with the Chinese enumeration comma.
        assertTrue(Screens.texts(list).contains("氨氯地平片、阿司匹林肠溶片"));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("口服,每日一次,每次1.0片,28天"));
        // The details request names the row's rp_id and the logged-in open_id, both read from the
        // first captured op:301028 request.
        assertEquals("RP901", run.server.requests("op:301028").get(0).getString("rp_id"));
        assertEquals("OPEN1", run.server.requests("op:301028").get(0).getString("open_id"));

        AppRun.click(detail, R.id.act_prescription_details_audit_failure_tv);
        Dialog reason = AppRun.latestDialog();
        ((EditText) reason.findViewById(R.id.dialog_pre_audit_failure_input_text)).setText(" 剂量过大 ");
        // Submitting with a reason sends the audit request; the reason text appearing on the
        // detail page is the sign that the round trip finished.
        AppRun.click(reason.findViewById(R.id.dialog_pre_audit_failure_submit));
        PreRun.waitFor(detail, "剂量过大");
        JSONObject sent = run.server.requests("op:301039").get(0);
        assertEquals("RP901", sent.getString("rp_id"));
        // State 2 is a rejection; the pass test expects state 1 for the same route.
        assertEquals(2, sent.getInt("state"));
        // The reason was typed with a space on each side and is sent trimmed, so " 剂量过大 " arrives
        // as "剂量过大".
        assertEquals("剂量过大", sent.getString("state_desc"));
        // Once the rejection is sent, the container of the pass and reject buttons is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.act_prescription_details_audit_ll).getVisibility());
    }

    @Test
    public void passingAPaperPrescriptionSendsStateOneAndTheListReloads() throws Exception {
        records();
        MainActivity main = MainRun.openMain(run);
        Activity detail = openPrescription(main, "赵某");

        AppRun.click(detail, R.id.act_prescription_details_audit_pass_tv);
        Dialog confirm = AppRun.latestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("确定审核通过吗？"));
        // The pass is sent only after 确定 is tapped in the confirm dialog.
        PreRun.tap(confirm.getWindow().getDecorView(), "确定");
        // A passed paper prescription finishes the detail page instead of opening another screen.
        AppRun.until(detail::isFinishing);
        JSONObject sent = run.server.requests("op:301039").get(0);
        assertEquals("RP901", sent.getString("rp_id"));
        assertEquals(1, sent.getInt("state"));

        // PreRun.result hands the finished detail's result back to main; the list's second
        // op:301027 request proves it reloaded once after its first load.
        PreRun.result(main, detail);
        AppRun.until(() -> run.server.requests("op:301027").size() == 2);
    }

    @Test
    public void passingAnElectronicPrescriptionOpensTheSigningPage() throws Exception {
        // Only rp_type is changed to 1 in the recorded details, so everything else matches the
        // paper case.
        JSONObject details = PreRun.answer("prescription/audit.json", "op:301028");
        details.getJSONObject("data").put("rp_type", 1);
        // The signing URL is recorded with &amp; escaped, while the intent below must carry &t=2,
        // so the entity is decoded before the page is opened.
        records("op:301028", details, "op:301009", new JSONObject("{\"code\":0,\"data\":{\"url\":\"http://127.0.0.1/sign?rp=NO901&amp;t=2\"}}"));
        MainActivity main = MainRun.openMain(run);
        Activity detail = openPrescription(main, "赵某");

        AppRun.click(detail, R.id.act_prescription_details_audit_pass_tv);
        PreRun.tap(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        Intent page = run.nextIntent(detail);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sign?rp=NO901&t=2", page.getStringExtra("extra_data_key_loading_url"));
        JSONObject sent = run.server.requests("op:301009").get(0);
        // The signing request names the prescription by its rp_no NO901, not by its rp_id, and
        // asks for type 2.
        assertEquals("NO901", sent.getString("rp_no"));
        assertEquals(2, sent.getInt("type"));
        assertTrue(sent.getString("return_url").endsWith("Applyonline/recipedetail/make_r/1/item_id/I9/rp_id/RP901"));
        // An electronic pass goes to signing, so no audit request is sent from this page.
        assertTrue(run.server.requests("op:301039").isEmpty());
    }

    @Test
    public void aPrescriptionAnotherDoctorAuditedFirstIsReported() throws Exception {
        // Only the audit route is overridden, failing with code 1030200.
        records("op:301039", new JSONObject("{\"code\":1030200,\"message\":\"已审核\"}"));
        MainActivity main = MainRun.openMain(run);
        Activity detail = openPrescription(main, "赵某");

        AppRun.click(detail, R.id.act_prescription_details_audit_pass_tv);
        PreRun.tap(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        AppRun.until(() -> !run.server.requests("op:301039").isEmpty());
        // Settling after the request lets the dialog raised by the failed answer show before it is
        // read.
        AppRun.settle();
        assertTrue(Screens.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("您来晚一步，此处方已被其他医生审核"));
        // Unlike a successful paper pass, the detail page is not finished.
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void aRejectionNeedsAReason() throws Exception {
        records();
        MainActivity main = MainRun.openMain(run);
        Activity detail = openPrescription(main, "赵某");

        AppRun.click(detail, R.id.act_prescription_details_audit_failure_tv);
        Dialog reason = AppRun.latestDialog();
        ((EditText) reason.findViewById(R.id.dialog_pre_audit_failure_input_text)).setText("   ");
        // A reason of spaces only is empty once trimmed, so the toast shows, the dialog stays open
        // and no audit request goes out.
        AppRun.click(reason.findViewById(R.id.dialog_pre_audit_failure_submit));
        assertEquals("请输入审核不通过原因", MainRun.latestToast());
        assertTrue(reason.isShowing());
        assertTrue(run.server.requests("op:301039").isEmpty());
    }
}
