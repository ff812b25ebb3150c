/*
 * Walks the referral launch flow across screens. It starts at a project's detail screen and goes
 * through the doctor choice list, the launch screen, a patient popup, the patient's record detail
 * and back, a label popup and the reason field, then checks the label and launch requests. Further
 * tests check the launch screen's checks in order (patient, then label, then reason), a failed
 * receiving-doctor load, and that a hospital entry with its doctors survives Java serialization.
 * Activities built with ActivityController are driven by hand, so intents returned from later
 * screens reach the launch screen through newIntent.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRLaunchExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launching a referral from a project's add-patient button — the receiving doctor, a
 * patient of the project, a label and the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class DRLaunchTest {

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
    public void launchForAChosenDoctorAndPatient() throws Exception {
        run.records("dualref/launch.json");
        DCProjectInfo project = JsonHelper.toObject(new JSONObject(
                "{\"item_id\":77,\"item_name\":\"远程约诊\",\"fill_in_info\":{\"file_id\":4}}"), DCProjectInfo.class);
        ActivityController<DCProjectDetaislActivity> projectScreen = DrRun.build(DCProjectDetaislActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DCProjectDetaislActivity.class)
                        .putExtra("extra_data_key_project_info", project));
        AppRun.click(projectScreen.get().findViewById(R.id.action_bar_right_btn));
        Activity doctors = run.next(projectScreen.get());
        // The project screen is torn down once the doctor screen it opened is captured; nothing
        // later uses it.
        projectScreen.pause().stop().destroy();
        assertEquals(DRDoctorChoiceActivity.class, doctors.getClass());
        RecyclerView doctorList = doctors.findViewById(R.id.activity_dcdoctor_list_rv);
        AppRun.until(() -> Screens.texts(doctorList).contains("在线"));
        // The exact text order pins the hospital row, department, doctor name, online state and
        // title as the list shows them.
        assertEquals("[省人民医院, 省人民医院    心内科, 孙医生, 在线, 主任医师]", Screens.texts(doctorList).toString());
        // The row at index 1 is tapped, and the later receive_uid of 2005 shows which doctor it
        // selects.
        AppRun.click(doctorList.getChildAt(1));

        ActivityController<DRLaunchActivity> launch = DrRun.build(DRLaunchActivity.class, run.nextIntent(doctors));
        DRLaunchActivity screen = launch.get();
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("孙医生"));
        AppRun.click(screen, R.id.activity_drlaunch_choice_patient_tv);
        // The patient chooser is a popup window, so its view is taken from the latest popup
        // Robolectric recorded rather than from the activity.
        View patients = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView patientList = patients.findViewById(R.id.pop_win_dr_choice_patient_list_rv);
        AppRun.until(() -> Screens.texts(patientList).contains("李四"));
        AppRun.click(patientList.getChildAt(0));

        Activity detail = run.next(screen);
        AppRun.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("头晕三天"));
        AppRun.click(detail, R.id.activity_drmedical_detail_sure_ll);
        // The detail screen's confirm produces an intent that is handed back to the live launch
        // screen as a new intent, which is how the chosen patient returns to it; settling lets the
        // screen rebind.
        launch.newIntent(run.nextIntent(detail));
        AppRun.settle();
        AppRun.click(screen, R.id.activity_drlaunch_patient_label_ll);
        PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView labelList = labels.getContentView().findViewById(R.id.pop_win_drpatient_label_rv);
        AppRun.click(labelList.getChildAt(0));
        AppRun.type(screen, R.id.activity_drlaunch_send_reason_et, "需上级医院会诊");
        AppRun.click(screen, R.id.activity_drlaunch_apply_btn);
        AppRun.until(screen::isFinishing);

        JSONObject labelsAsked = run.server.requests("op:101004").get(0);
        assertEquals(77, labelsAsked.getInt("item_id"));
        // Type 1 is what the launch screen asks labels with; the supplement screen asks with 2.
        assertEquals(1, labelsAsked.getInt("type"));
        JSONObject sent = run.server.requests("op:101011").get(0);
        assertEquals(301, sent.getInt("medical_id"));
        assertEquals(2005, sent.getInt("receive_uid"));
        // Record level 11 comes from tapping the first label (index 0); the next test taps index 1
        // and gets 12.
        assertEquals(11, sent.getInt("record_level"));
        assertEquals("需上级医院会诊", sent.getString("record_remark"));
        DrRun.waitForToast("转诊发起成功！");
    }

    @Test
    public void aLaunchNeedsPatientLabelAndReason() throws Exception {
        // The launch request is answered with an error so the final submit can be checked to keep
        // the screen open.
        run.server.answerError("op:101011", 500, "busy");
        run.records("dualref/launch.json");
        DRLaunchExtraInfo info = new DRLaunchExtraInfo();
        info.setItemId(77);
        info.setDoctorId(2005);
        ActivityController<DRLaunchActivity> launch = DrRun.build(DRLaunchActivity.class, DrRun.screen(DRLaunchActivity.class, info));
        DRLaunchActivity screen = launch.get();
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("孙医生"));
        // With no medical id in the extra, the first submit stops at the patient check.
        AppRun.click(screen, R.id.activity_drlaunch_apply_btn);
        DrRun.waitForToast("请选择患者或新增患者！");

        info.setMedicalId(301);
        // Delivering the extra again with medical id 301 makes the screen load that patient, shown
        // as 李四 56 男.
        launch.newIntent(DrRun.screen(DRLaunchActivity.class, info));
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("李四 56 男"));
        AppRun.click(screen, R.id.activity_drlaunch_apply_btn);
        DrRun.waitForToast("请选择患者标签！");
        AppRun.click(screen, R.id.activity_drlaunch_patient_label_ll);
        RecyclerView labelList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_win_drpatient_label_rv);
        // Both labels must be bound before index 1 can be tapped.
        AppRun.until(() -> labelList.getChildCount() == 2);
        AppRun.click(labelList.getChildAt(1));
        AppRun.click(screen, R.id.activity_drlaunch_apply_btn);
        DrRun.waitForToast("请输入转诊原因！");
        // Each earlier refusal happens before any launch request is made.
        assertTrue(run.server.requests("op:101011").isEmpty());

        AppRun.type(screen, R.id.activity_drlaunch_send_reason_et, "需上级医院会诊");
        AppRun.click(screen, R.id.activity_drlaunch_apply_btn);
        DrRun.waitForToast(screen.getString(R.string.network_busy));
        // The second label gives record level 12; the busy error shows the network-busy text and
        // the screen stays open.
        assertEquals(12, run.server.requests("op:101011").get(0).getInt("record_level"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aLaunchWithoutTheReceivingDoctorIsNotSent() throws Exception {
        // The receiving-doctor lookup fails here while patient, label and reason are all supplied,
        // so only the doctor check is left to refuse the submit.
        run.server.answerError("op:101003", 500, "busy");
        run.records("dualref/launch.json");
        DRLaunchExtraInfo info = new DRLaunchExtraInfo();
        info.setItemId(77);
        info.setDoctorId(2005);
        info.setMedicalId(301);
        ActivityController<DRLaunchActivity> launch = DrRun.build(DRLaunchActivity.class, DrRun.screen(DRLaunchActivity.class, info));
        DRLaunchActivity screen = launch.get();
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("李四 56 男"));
        // Waiting for the doctor request means its failure has been handled before the form is
        // filled.
        AppRun.until(() -> !run.server.requests("op:101003").isEmpty());
        AppRun.click(screen, R.id.activity_drlaunch_patient_label_ll);
        RecyclerView labelList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_win_drpatient_label_rv);
        AppRun.until(() -> labelList.getChildCount() == 2);
        AppRun.click(labelList.getChildAt(1));
        AppRun.type(screen, R.id.activity_drlaunch_send_reason_et, "需上级医院会诊");
        AppRun.click(screen, R.id.activity_drlaunch_apply_btn);
        DrRun.waitForToast("未获取到接收医生信息！");
        assertTrue(run.server.requests("op:101011").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aHospitalEntryWithItsDoctorsSurvivesSerialization() throws Exception {
        DRDoctorListInfo entry = JsonHelper.toObject(new JSONObject("{\"hospital_id\":9,\"hospital_name\":\"省人民医院\","
                + "\"user_list\":[{\"user_id\":2005,\"real_name\":\"孙医生\"}]}"), DRDoctorListInfo.class);
        // The entry is written and read back through Java serialization; the nested doctor list
        // must come back with its names.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(entry);
        DRDoctorListInfo back = (DRDoctorListInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("孙医生", back.getUserInfoList().get(0).getRealName());
    }
}
