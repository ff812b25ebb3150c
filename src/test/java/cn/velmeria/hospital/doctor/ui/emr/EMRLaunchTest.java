/*
 * Drives the consultation-round launch screen end to end under Robolectric, with each test
 * starting a fresh harness from DrRun.start and stopping it afterwards. Server answers are staged
 * by operation code before the screen opens. The tests then type into and click views, and read
 * back the request bodies the fake server recorded. The main path opens the doctor chooser and the
 * record detail as separate activities and feeds their results back with receiveResult before
 * checking the launch request. The other tests cover clearing a chosen doctor and the missing-goal
 * check.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRLaunchOrderExtraInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Launching a consultation ward round — a chosen doctor, topic, goal and a record picked
 * from its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class EMRLaunchTest {

    /**
     * Harness for the current test, created anew in every setUp and stopped in tearDown, so
     * nothing staged carries over between tests.
     */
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
    public void launchWithAChosenDoctorAndRecord() throws Exception {
        run.records("emr/patients.json");
        run.records("emr/medical.json");
        // The hospital and department names in this answer make up the default topic checked
        // below: hospital name, then department name, then the fixed suffix.
        run.answer("op:100009", new JSONObject("{\"user_id\":1001,\"real_name\":\"张医生\",\"hospital_name\":\"县医院\",\"department_name\":\"呼吸科\"}"));
        // Staged before the screen opens so the launch request sent at the end has an answer; the
        // test only inspects the body that was sent.
        run.answer("op:102022", null);
        // An empty extra object is enough to open the screen; the data it shows comes from the
        // staged answers.
        Activity launch = run.open(EMRLaunchActivity.class, DrRun.screen(EMRLaunchActivity.class, new EMRLaunchOrderExtraInfo()));
        // The default topic showing up means the op:100009 answer has been applied, so the doctor
        // can be chosen safely.
        AppRun.until(() -> Screens.texts(launch.getWindow().getDecorView()).contains("县医院呼吸科发起的会诊查房"));

        chooseDoctor(launch);

        AppRun.type(launch, R.id.activity_emr_launch_goal_et, "明确诊断");
        AppRun.click(launch, R.id.activity_emr_launch_create_patient_rl);
        // The patient chooser is a popup window, not an activity, so it is reached through the
        // application shadow's latest popup.
        RecyclerView patients = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_win_emr_choice_patient_list_rv);
        AppRun.until(() -> Screens.texts(patients).contains("陈一"));
        // The chooser's first page request uses page_index 0, whereas the manager screen's search
        // in EMRPatientsTest starts at 1.
        assertEquals(0, run.server.requests("op:102002").get(0).getInt("page_index"));
        AppRun.click(patients.getChildAt(0));
        // Tapping a patient starts the record detail for a result; this call consumes the pending
        // start, so it can be read only once.
        ShadowActivity.IntentForResult recordAsk = shadowOf(launch).getNextStartedActivityForResult();
        // Robolectric does not launch the next activity by itself, so the detail screen is opened
        // by hand from the captured intent.
        Activity record = run.open(EMRMedicalDetailActivity.class, recordAsk.intent);
        AppRun.until(() -> Screens.texts(record.getWindow().getDecorView()).contains("选择"));
        AppRun.click(record, R.id.activity_emr_medical_detail_choice_btn);
        // Handing the detail screen's result code and intent to the launch activity stands in for
        // returning from it.
        shadowOf(launch).receiveResult(recordAsk.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        AppRun.settle();
        RecyclerView chosen = launch.findViewById(R.id.activity_emr_launch_patient_list_rv);
        AppRun.until(() -> Screens.texts(chosen).contains("陈一"));

        AppRun.click(launch, R.id.activity_emr_launch_btn);
        Intent result = run.nextIntent(launch);
        assertEquals(EMRLaunchResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject sent = run.server.requests("op:102022").get(0);
        assertEquals(2005, sent.getInt("doctor_id"));
        assertEquals("县医院呼吸科发起的会诊查房", sent.getString("topic"));
        assertEquals("明确诊断", sent.getString("goal"));
        // The picked record's id arrives in medical_ids as a string rather than a number.
        assertEquals("601", sent.getString("medical_ids"));
        assertTrue(launch.isFinishing());
    }

    /** Picks 孙医生 in the doctor chooser the screen opens, and brings the choice back. */
    private void chooseDoctor(Activity launch) throws Exception {
        run.answer("op:100115", new JSONArray("[{\"doctor_id\":2005,\"real_name\":\"孙医生\",\"hospital_name\":\"省人民医院\","
                + "\"department_name\":\"呼吸科\",\"doctor_level\":\"主任医师\",\"doctor_skill\":\"慢阻肺\"}]"));
        AppRun.click(launch, R.id.activity_emr_choice_doctor_iv);
        // Peeking leaves the pending start queued; it is consumed when the result is delivered
        // below, so the queue is empty again before the record chooser starts its own activity.
        ShadowActivity.IntentForResult doctorAsk = shadowOf(launch).peekNextStartedActivityForResult();
        Activity doctors = run.open(EMRDoctorChoiceActivity.class, doctorAsk.intent);
        RecyclerView doctorList = doctors.findViewById(R.id.activity_emr_doctor_list_rv);
        AppRun.until(() -> Screens.texts(doctorList).contains("孙医生"));
        // The doctor is selected through the check icon inside the first row, not by tapping the
        // row.
        AppRun.click(doctorList.getChildAt(0).findViewById(R.id.item_emr_doctor_choice_check_iv));
        AppRun.click(doctors, R.id.activity_emr_doctor_choice_sure_btn);
        shadowOf(launch).receiveResult(shadowOf(launch).getNextStartedActivityForResult().intent,
                shadowOf(doctors).getResultCode(), shadowOf(doctors).getResultIntent());
        AppRun.settle();
        // The chosen doctor's hospital, department and level are joined with two spaces each.
        assertTrue(Screens.texts(launch.getWindow().getDecorView()).contains("省人民医院  呼吸科  主任医师"));
    }

    @Test
    public void aRemovedDoctorIsNotSent() throws Exception {
        // Failing op:100009 with a 500 means the test cannot count on a default topic, so it types
        // one itself.
        run.server.answerError("op:100009", 500, "busy");
        run.answer("op:102022", null);
        Activity launch = run.open(EMRLaunchActivity.class, DrRun.screen(EMRLaunchActivity.class, new EMRLaunchOrderExtraInfo()));
        chooseDoctor(launch);
        // The delete icon clears the chosen doctor, and the launch request then carries doctor_id
        // 0, as asserted below.
        AppRun.click(launch, R.id.activity_emr_launch_doctor_delete_iv);
        AppRun.type(launch, R.id.activity_emr_launch_topic_et, "疑难病例会诊查房");
        AppRun.type(launch, R.id.activity_emr_launch_goal_et, "明确诊断");
        AppRun.click(launch, R.id.activity_emr_launch_btn);
        // The launch request is awaited because it goes out asynchronously after the click.
        AppRun.until(() -> !run.server.requests("op:102022").isEmpty());

        assertEquals(0, run.server.requests("op:102022").get(0).getInt("doctor_id"));
    }

    @Test
    public void aRoundNeedsATopicAndAGoal() throws Exception {
        // A topic is typed but no goal, so the form is incomplete.
        run.server.answerError("op:100009", 500, "busy");
        Activity launch = run.open(EMRLaunchActivity.class, DrRun.screen(EMRLaunchActivity.class, new EMRLaunchOrderExtraInfo()));
        AppRun.type(launch, R.id.activity_emr_launch_topic_et, "疑难病例会诊查房");
        AppRun.click(launch, R.id.activity_emr_launch_btn);
        DrRun.waitForToast("请完整填写信息！");
        // Validation stops the submit before any launch request is sent.
        assertTrue(run.server.requests("op:102022").isEmpty());
    }
}
