/*
 * Tests the duty patient flow from the patient list to the detail screen and on to the
 * disease-course upload form. The first test follows a patient into the detail screen and checks
 * the course and visit-plan tabs. It then uploads a record and checks the fields sent under
 * op:100601. The second test opens the upload form directly and checks both validation toasts,
 * that nothing is sent and that the form stays open. Answers come from manager.json and
 * patient.json, and setUp logs in before each test.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;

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
 * A duty patient's screen shows the disease course and the visit plan; the doctor
 * uploads a new course record, which needs a treatment type and some content.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyPatientFollowTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start().records("dutyclinic/manager.json").records("dutyclinic/patient.json");
        DcRun.login(run);
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void courseVisitPlanAndUpload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCDutyPatientListActivity.class)
                .putExtra("extra_data_key_dc_duty_project_id", 7);
        Activity list = run.open(DCDutyPatientListActivity.class, intent);
        View rows = list.findViewById(R.id.act_dc_duty_patient_list_rv);
        AppRun.until(() -> Screens.texts(rows).contains("李四"));
        DcRun.clickRow(rows, "李四");
        Activity detail = run.next(list);
        View root = detail.getWindow().getDecorView();
        AppRun.until(() -> Screens.texts(root).contains("胸闷两天"));
        assertTrue(Screens.texts(root).contains("镇卫生院"));
        // 301 is the chosen patient's medical_id; the upload at the end must send the same id.
        assertEquals(301, run.server.requests("op:100594").get(0).getInt("medical_id"));

        // The visit-plan tab is checked on its own text, so the test waits for it separately after
        // switching.
        AppRun.click(detail, R.id.act_dcduty_patient_detail_visit_plan_rb);
        AppRun.until(() -> Screens.texts(root).contains("复诊提醒:复查心电图"));

        AppRun.click(detail, R.id.act_dcduty_patient_detail_disease_course_rb);
        // RECORD_AUDIO is granted before the upload button is clicked, so the permission is
        // already held when the upload screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRun.click(detail, R.id.act_dcduty_patient_disease_up_load_iv);
        Activity upload = run.next(detail);
        AppRun.click(upload, R.id.act_dc_duty_patient_disease_up_load_type_tv);
        androidx.appcompat.app.AlertDialog types = (androidx.appcompat.app.AlertDialog) AppRun.latestDialog();
        // Picks the treatment type at position 1; the request checked below is then expected to
        // carry status 2.
        types.getListView().performItemClick(types.getListView().getChildAt(1), 1, 1);
        // settle runs pending work so the chosen type is applied before the content is typed.
        AppRun.settle();
        AppRun.type(upload, R.id.act_dc_duty_patient_disease_up_load_content_et, "复诊血压平稳");
        AppRun.click(upload, R.id.act_dc_duty_patient_disease_up_load_submit_tv);
        // The form finishing marks a completed upload, so the request is read only after that.
        AppRun.until(upload::isFinishing);
        JSONObject sent = run.server.requests("op:100601").get(0);
        assertEquals(301, sent.getInt("medical_id"));
        // Status 2 comes from the type picked at position 1 above.
        assertEquals(2, sent.getInt("status"));
        assertEquals("复诊血压平稳", sent.getString("content"));
    }

    @Test
    public void uploadNeedsTypeAndContent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCDutyPatientDiseaseUpLoadActivity.class)
                .putExtra("extra_data_key_dc_duty_medical_id", 301).putExtra("extra_data_key_dc_duty_project_id", 7);
        Activity upload = run.open(DCDutyPatientDiseaseUpLoadActivity.class, intent);
        AppRun.type(upload, R.id.act_dc_duty_patient_disease_up_load_content_et, "血压平稳");
        AppRun.click(upload, R.id.act_dc_duty_patient_disease_up_load_submit_tv);
        // With content present but no type chosen, the form asks for a type.
        assertTrue(DcRun.toastShown("请选择诊疗类型"));

        AppRun.click(upload, R.id.act_dc_duty_patient_disease_up_load_type_tv);
        androidx.appcompat.app.AlertDialog types = (androidx.appcompat.app.AlertDialog) AppRun.latestDialog();
        types.getListView().performItemClick(types.getListView().getChildAt(0), 0, 0);
        // Content of only spaces counts as empty: with a type now chosen, the form asks for
        // content or an attachment instead.
        AppRun.type(upload, R.id.act_dc_duty_patient_disease_up_load_content_et, "  ");
        AppRun.click(upload, R.id.act_dc_duty_patient_disease_up_load_submit_tv);
        assertTrue(DcRun.toastShown("请填写病程内容或添加资料"));
        // Neither refused submit reached the server.
        assertTrue(run.server.requests("op:100601").isEmpty());
        assertFalse(upload.isFinishing());
    }
}
