/*
 * Covers the referral patient form in three tests. The first creates a patient from scratch
 * through a disease popup and a confirm dialog and goes on to the supplement screen. The second
 * refuses a short phone number. The third edits an existing patient, which sends changed fields
 * and posts an update event. For the edit test the class itself subscribes on the default
 * EventBus, collecting medical ids into a list, and unregisters in a finally block so the
 * subscription cannot outlive the test.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdPatientInfoEvent;

import launch.AppRun;
import launch.Screens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creating a referral patient from the launch screen, then going on to the records.
 */
@RunWith(RobolectricTestRunner.class)
public class DRPatientCreateTest {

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
     * A medical id of 0 opens an empty form for a new patient; a nonzero id opens that patient for
     * editing.
     */
    private DRPatientCreateActivity openCreate(int medicalId) throws Exception {
        DRPatientCreateExtraInfo info = new DRPatientCreateExtraInfo();
        info.setItemId(77);
        info.setMedicalId(medicalId);
        info.setDoctorId(2005);
        return run.open(DRPatientCreateActivity.class, DrRun.screen(DRPatientCreateActivity.class, info));
    }

    @Test
    public void createAPatientAndGoOnToItsRecords() throws Exception {
        // Two diseases are listed; tapping index 0 picks 糖尿病, which the request carries inside its
        // field JSON.
        run.answer("op:100194", new JSONArray("[{\"id\":3,\"disease_name\":\"糖尿病\"},{\"id\":0,\"disease_name\":\"其他\"}]"));
        // The medical id 305 in this answer is what the supplement screen's extra is checked for.
        run.answer("op:101006", new JSONObject("{\"item_id\":77,\"order_id\":0,\"medical_id\":305,\"record_id\":0}"));
        DRPatientCreateActivity screen = openCreate(0);
        AppRun.type(screen, R.id.drpatient_create_patient_name_et, "王五");
        AppRun.type(screen, R.id.drpatient_create_patient_age_et, "61");
        AppRun.type(screen, R.id.drpatient_create_patient_phone_et, "13700000000");
        AppRun.click(screen, R.id.drpatient_create_patient_gender_female_rb);
        AppRun.type(screen, R.id.drpatient_create_patient_illness_et, "多饮多尿半年");
        AppRun.click(screen, R.id.act_drpatient_create_disease_ll);
        RecyclerView diseases = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_win_dr_attending_disease_list_rv);
        AppRun.until(() -> diseases.getChildCount() == 2);
        AppRun.click(diseases.getChildAt(0));
        AppRun.type(screen, R.id.drpatient_create_contact_name_et, "王六");
        AppRun.type(screen, R.id.drpatient_create_contact_phone_et, "13700000001");
        AppRun.click(screen, R.id.act_drpatient_create_add_btn);

        // The confirm dialog shows the entered values, and only its sure button leads to the
        // create request.
        Dialog confirm = AppRun.latestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).containsAll(
                Arrays.asList("王五", "女", "61", "13700000000", "糖尿病")));
        AppRun.click(confirm.findViewById(R.id.drpatient_create_confirm_sure_tv));
        // The next intent is taken only after the confirm, as the screen starts the supplement
        // screen and finishes.
        Intent next = run.nextIntent(screen);

        JSONObject sent = run.server.requests("op:101006").get(0);
        assertEquals(77, sent.getInt("item_id"));
        assertEquals("王五", sent.getString("patient_name"));
        // Gender 2 follows from tapping the female button.
        assertEquals(2, sent.getInt("gender"));
        assertEquals("13700000001", sent.getString("contacts_phone"));
        // field arrives as a JSON string, so it is parsed a second time to reach
        // attending_disease.
        assertEquals("糖尿病", new JSONObject(sent.getString("field")).getString("attending_disease"));
        assertEquals(DRMedicalSupplementActivity.class.getName(), next.getComponent().getClassName());
        DRMedicalSupplementExtraInfo supplement = (DRMedicalSupplementExtraInfo) next.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(305, supplement.getMedicalId());
        assertEquals(2005, supplement.getDoctorId());
        assertTrue(supplement.isLaunch());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhoneNumberMustHaveElevenDigits() throws Exception {
        DRPatientCreateActivity screen = openCreate(0);
        AppRun.type(screen, R.id.drpatient_create_patient_name_et, "王五");
        AppRun.type(screen, R.id.drpatient_create_patient_age_et, "61");
        // Seven digits fail the eleven-digit rule, so a prompt is shown and no create request goes
        // out.
        AppRun.type(screen, R.id.drpatient_create_patient_phone_et, "1370000");
        AppRun.click(screen, R.id.act_drpatient_create_add_btn);
        DrRun.waitForToast("请填写正确的电话号码！");
        assertTrue(run.server.requests("op:101006").isEmpty());
    }

    @Test
    public void editingAPatientSendsItsNewFields() throws Exception {
        run.records("dualref/patients.json");
        run.answer("op:101013", 1);
        // Registering before the screen opens means no update event can be missed.
        EventBus.getDefault().register(this);
        try {
            DRPatientCreateActivity screen = openCreate(301);
            AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("头晕三天"));
            // In edit mode the name field is disabled and the button reads 完成提交.
            assertTrue(!screen.findViewById(R.id.drpatient_create_patient_name_et).isEnabled());
            assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("完成提交"));
            AppRun.type(screen, R.id.drpatient_create_patient_phone_et, "13911112222");
            AppRun.type(screen, R.id.drpatient_create_contact_name_et, "李五");
            AppRun.type(screen, R.id.drpatient_create_contact_phone_et, "13900000001");
            AppRun.click(screen, R.id.act_drpatient_create_add_btn);
            AppRun.until(screen::isFinishing);

            JSONObject sent = run.server.requests("op:101013").get(0);
            assertEquals(301, sent.getInt("medical_id"));
            JSONObject field = new JSONObject(sent.getString("field"));
            // The unchanged name, gender and disease from the stored patient still go out in field
            // alongside the new phone.
            assertEquals("李四", field.getString("patient_name"));
            assertEquals("13911112222", field.getString("phone_num"));
            assertEquals(1, field.getInt("gender"));
            assertEquals("高血压", field.getString("attending_disease"));
            // Exactly one update event, for patient 301, must have been posted.
            assertEquals(List.of(301), updatedPatients);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Filled by onPatientUpdated while the test is registered; as an instance field it starts
     * empty for each test, since JUnit creates a new instance per test method.
     */
    private final List<Integer> updatedPatients = new ArrayList<>();

    @Subscribe
    public void onPatientUpdated(DRUpdPatientInfoEvent event) {
        updatedPatients.add(event.getMedicalId());
    }
}
