/*
 * Seeds two waiting patients, 301 and 302, and patient 302's full record, then checks two paths
 * through the waiting list. From the appointment form the list is opened for a result. Ticking the
 * second patient and confirming returns it, and the form then fetches and shows that patient's
 * record. Opened on its own, tapping a row opens the record for editing, and saving sends the
 * card, hospital number and disease under the names the save request uses.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.util.ArrayList;
import java.util.Arrays;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The patients waiting for rounds, picked for an appointment being filled in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp")
public class WaitRoundsPatientTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("rounds/booking.json");
        // The list answer puts 301 before 302, so child 1 in both tests is 李某, patient 302.
        run.server.answerData("op:100520", new JSONArray()
                .put(new JSONObject().put("medical_id", 301).put("patient_name", "王某某").put("gender", 1).put("age", "63")
                        .put("hospitaliza_id", "ZY001").put("attending_disease", "胸痛待查"))
                .put(new JSONObject().put("medical_id", 302).put("patient_name", "李某").put("gender", 0).put("age", "70")
                        .put("hospitaliza_id", "ZY002").put("attending_disease", "脑梗恢复期")));
        // Only 302's record is answered, which matches the row both tests pick.
        run.server.answerData("op:100510", new JSONObject().put("medical_id", 302).put("patient_name", "李某")
                .put("gender", 0).put("age", "70").put("patient_illness", "左侧肢体无力2周").put("medical_file_infos", new JSONArray())
                .put("card_no", "C302").put("hospitaliza_id", "ZY002").put("attending_disease", "脑梗恢复期"));
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** Opens the screen another screen started for a result, as the system would. */
    private Activity openForResult(Activity caller) throws Exception {
        // The started intent is turned back into its activity class and built with the caller set
        // as its calling activity, as a start for a result would have it.
        Intent intent = run.nextIntent(caller);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        Activity screen = controller.setup().get();
        AppRun.settle();
        return screen;
    }

    @Test
    public void aWaitingPatientIsPickedForTheAppointment() throws Exception {
        Intent intent = RoundsRun.intent(RoundsMouldInfoActivity.class)
                .putExtra("extra_data_key_rounds_doctor_id", 2001)
                .putStringArrayListExtra("extra_data_key_rounds_intention_time_list", new ArrayList<>(Arrays.asList("周三 05月22日 09:00")));
        Activity mould = run.open(RoundsMouldInfoActivity.class, intent);
        RoundsRun.tap(mould, "添加患者");

        Activity waiting = openForResult(mould);
        RoundsRun.waitFor(waiting, "脑梗恢复期");
        JSONObject asked = run.server.requests("op:100520").get(0);
        // The first list request asks for page 1.
        assertEquals(1, asked.getInt("page_index"));
        RecyclerView list = waiting.findViewById(R.id.activity_wait_rounds_patient_rv);
        // Ticking the checkbox of child 1 picks patient 302, and the record fetched afterwards is
        // expected for that id.
        AppRun.click(list.getChildAt(1).findViewById(R.id.item_patient_wait_rounds_choose_cb));
        AppRun.click(waiting, R.id.activity_wait_rounds_patient_confirm_btn);
        // The finished waiting screen's result is handed back to the form, which then loads and
        // shows the picked record.
        RoundsRun.result(mould, waiting);

        RoundsRun.waitFor(mould, "左侧肢体无力2周");
        assertEquals(302, run.server.requests("op:100510").get(0).getInt("medical_id"));
        assertTrue(RoundsRun.texts(mould).contains("李某"));
    }

    @Test
    public void anOpenedRecordIsSavedWithItsCardHospitalNumberAndDiagnosis() throws Exception {
        run.answer("op:100515", null);
        Activity waiting = run.open(WaitRoundsPatientActivity.class, RoundsRun.intent(WaitRoundsPatientActivity.class));
        RoundsRun.waitFor(waiting, "脑梗恢复期");
        // Clicking the whole row, not its checkbox, opens the record screen.
        AppRun.click(((RecyclerView) waiting.findViewById(R.id.activity_wait_rounds_patient_rv)).getChildAt(1));
        Activity edit = run.next(waiting);
        RoundsRun.waitFor(edit, "左侧肢体无力2周");
        AppRun.click(edit, R.id.activity_rounds_patient_add_woman_rb); // the record holds no sex
        AppRun.click(edit, R.id.activity_rounds_patient_add_save_btn);
        AppRun.until(edit::isFinishing);
        // The test expects hospitaliza_id ZY002 to be saved as in_hospital_num and
        // attending_disease as diagnose.
        JSONObject saved = run.server.requests("op:100515").get(0);
        assertEquals(302, saved.getInt("medical_id"));
        assertEquals("C302", saved.getString("card_no"));
        assertEquals("ZY002", saved.getString("in_hospital_num"));
        assertEquals("脑梗恢复期", saved.getString("diagnose"));
    }
}
