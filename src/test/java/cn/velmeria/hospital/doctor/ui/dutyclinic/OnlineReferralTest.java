/*
 * Tests the referral project's path from the hub through the doctor list and slot table to
 * DCReferralInputPatientInfoActivity, with answers from referral.json. referPatientToDutyDoctor
 * walks the whole path and checks the referral request under op:100624 and the follow-up under
 * op:100603. The slot-table test repeats the path under the UK locale and reads the chosen day.
 * The last two tests open the form by intent through inputFormIntent and work its
 * screening-patient picker. Those two queue op:100606 answers in the order the screen asks for
 * pages, so each answer is used once, in turn.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

import java.util.List;
import java.util.Locale;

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
 * In a referral project's hub the doctor picks an online duty doctor and one of the
 * doctor's clinic slots, types the patient and the reason in and sends the referral.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineReferralTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start().records("dutyclinic/referral.json");
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void referPatientToDutyDoctor() throws Exception {
        Activity hub = DcRun.hub(run, "转诊中心");
        // The project menu fills after the hub opens, so the entry is awaited before its row is
        // clicked.
        AppRun.until(() -> Screens.texts(hub.getWindow().getDecorView()).contains("在线转诊"));
        DcRun.clickRow(hub.findViewById(R.id.fg_home_page_project_menu_rv), "在线转诊");
        Activity doctors = run.next(hub);
        View list = doctors.findViewById(R.id.activity_dcdoctor_list_rv);
        AppRun.until(() -> Screens.texts(list).contains("王医生"));
        // In a referral hub the doctor list request carries business 2; the booking tests check
        // item_id on the same op instead.
        assertEquals(2, run.server.requests("op:100579").get(0).getInt("business"));
        DcRun.clickRow(list, "王医生");
        DcRun.pickSlot(1, 9, 11);
        Activity input = run.next(doctors);
        View root = input.getWindow().getDecorView();
        // Typing waits until the form shows its loaded record text, so the fields are filled on a
        // form that is ready.
        AppRun.until(() -> Screens.texts(root).contains("心电图"));

        AppRun.type(input, R.id.activity_dcinput_patient_info_patient_name_et, "周八");
        AppRun.type(input, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13812345678");
        AppRun.type(input, R.id.referral_age_et, "66");
        AppRun.type(input, R.id.layout_dcissue_order_dialog_referral_send_reason_et, "需上级医院会诊");
        AppRun.click(input, R.id.activity_dc_referral_input_patient_info_call_btn);
        AppRun.until(input::isFinishing);
        JSONObject sent = run.server.requests("op:100624").get(0);
        // item_id must be the referral project, 8, and doctor_id the doctor picked from the list,
        // 1002.
        assertEquals(8, sent.getInt("item_id"));
        assertEquals(1002, sent.getInt("doctor_id"));
        assertEquals("周八", sent.getString("patient_name"));
        assertEquals("需上级医院会诊", sent.getString("referral_desc"));
        // The begin time is sent with the hour and minute unpadded, so a 9 o'clock slot ends in "
        // 9:0".
        assertTrue(sent.getString("c_bt"), sent.getString("c_bt").endsWith(" 9:0"));
        // The second request, op:100603, can come after the form finishes, so it is awaited; it
        // carries the new record id 305 and send_type 4.
        AppRun.until(() -> !run.server.requests("op:100603").isEmpty());
        assertEquals(305, run.server.requests("op:100603").get(0).getInt("medical_id"));
        assertEquals(4, run.server.requests("op:100603").get(0).getInt("send_type"));
    }

    @Test
    public void theFirstDayOfTheSlotTableIsMondayWhereWeeksStartOnMonday() throws Exception {
        Locale locale = Locale.getDefault();
        // The UK default makes weeks start on Monday; the old locale is restored in finally so
        // later tests keep theirs.
        Locale.setDefault(Locale.UK);
        try {
            Activity hub = DcRun.hub(run, "转诊中心");
            AppRun.until(() -> Screens.texts(hub.getWindow().getDecorView()).contains("在线转诊"));
            DcRun.clickRow(hub.findViewById(R.id.fg_home_page_project_menu_rv), "在线转诊");
            View list = run.next(hub).findViewById(R.id.activity_dcdoctor_list_rv);
            AppRun.until(() -> Screens.texts(list).contains("王医生"));
            DcRun.clickRow(list, "王医生");
            DcRun.pickSlot(1, 9, 11);

            // The picked slot is read from the most recent popup, whose text names the chosen day.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            String chosen = ((TextView) popup.findViewById(R.id.choice_time_text)).getText().toString();
            // With Monday as the first day, the slot at day 1 must be named 周一.
            assertTrue(chosen, chosen.contains("周一"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void thePickedScreeningPatientStaysAfterLeavingTheScreen() throws Exception {
        DcRun.login(run);
        // Two patients are answered; the form shows the first by default, as the wait below
        // checks.
        run.answer("op:100606", new JSONArray("[{\"patient_id\":\"601\",\"patient_name\":\"李四\",\"age\":\"56\","
                + "\"phone_num\":\"13712345678\",\"gender\":1,\"meta_list\":[]},{\"patient_id\":\"602\",\"patient_name\":\"赵六\","
                + "\"age\":\"40\",\"phone_num\":\"13600000000\",\"gender\":2,\"meta_list\":[]}]"));
        Activity input = run.open(DCReferralInputPatientInfoActivity.class, inputFormIntent());
        View root = input.getWindow().getDecorView();
        AppRun.until(() -> Screens.texts(root).contains("患者:李四  男  56"));
        AppRun.click(input, R.id.patient_info_text);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row is matched by its full display text, which includes the gender, age and phone
        // that the picker shows.
        DcRun.clickRow(picker.findViewById(R.id.activity_patient_list_rv), "患者:赵六  女  40岁   联系电话:13600000000");
        AppRun.click(input, R.id.see_details);
        // Opening details starts another screen; taking that intent lets the form be paused and
        // resumed as if the user came back.
        run.nextIntent(input);
        // loads holds the request count before resuming, so the wait below needs a fresh load, and
        // the picked patient must still show after it.
        int loads = run.server.requests("op:100606").size();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(input);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(input);
        AppRun.until(() -> run.server.requests("op:100606").size() > loads);
        AppRun.settle();
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("患者:赵六  女  40"));

        AppRun.type(input, R.id.layout_dcissue_order_dialog_referral_send_reason_et, "需上级医院会诊");
        AppRun.click(input, R.id.activity_dc_referral_input_patient_info_call_btn);
        AppRun.until(input::isFinishing);
        // p_id 602 shows that the picked second patient was sent, not the first one that the
        // reload lists first.
        assertEquals("602", run.server.requests("op:100624").get(0).getString("p_id"));
    }

    @Test
    public void aPageOfScreeningPatientsThatFailedIsAskedForAgain() throws Exception {
        DcRun.login(run);
        JSONArray firstPage = new JSONArray("[{\"patient_id\":\"601\",\"patient_name\":\"李四\",\"age\":\"56\","
                + "\"phone_num\":\"13712345678\",\"gender\":1,\"meta_list\":[]}]");
        // the screen loads the first page when it is made and when it shows
        run.answer("op:100606", firstPage).answer("op:100606", firstPage);
        // The third request fails with a server error, and the answer queued after it is what the
        // retry receives.
        run.server.answerError("op:100606", 500, "网络异常");
        run.answer("op:100606", new JSONArray("[{\"patient_id\":\"602\",\"patient_name\":\"赵六\",\"age\":\"40\","
                + "\"phone_num\":\"13600000000\",\"gender\":2,\"meta_list\":[]}]"));
        Activity input = run.open(DCReferralInputPatientInfoActivity.class, inputFormIntent());
        AppRun.until(() -> Screens.texts(input.getWindow().getDecorView()).contains("患者:李四  男  56"));
        AppRun.click(input, R.id.patient_info_text);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        // the second page fails to come; the next pull asks for it again, not for the third
        DcRun.drag(picker.findViewById(R.id.act_patient_list_srl), true);
        // The first pull sends the third request, the one that fails; settle lets the failure be
        // handled before pulling again.
        AppRun.until(() -> run.server.requests("op:100606").size() == 3);
        AppRun.settle();
        DcRun.drag(picker.findViewById(R.id.act_patient_list_srl), true);
        AppRun.until(() -> run.server.requests("op:100606").size() == 4);
        // Index 3 is the fourth request, the retry after the failure.
        assertEquals(2, run.server.requests("op:100606").get(3).getInt("page_index"));
        View list = picker.findViewById(R.id.activity_patient_list_rv);
        // The list then shows the patient from the page that the retry brought.
        AppRun.until(() -> Screens.texts(list).toString().contains("赵六"));
    }

    /** The remote referral form for a Monday slot of 王医生, as the slot table opens it. */
    private static Intent inputFormIntent() throws Exception {
        // The date and the weekday text are set on the day item by hand and passed as its own
        // extra, beside the visiting item's week_num 1.
        TimetableDayItem day = new TimetableDayItem();
        day.date = "2026.12.21";
        day.week = "周一";
        // The form gets four extras: the project with is_filling 1, the doctor, the 9.0 to 11.0
        // slot and the day.
        return new Intent(RuntimeEnvironment.getApplication(), DCReferralInputPatientInfoActivity.class)
                .putExtra("extra_data_key_project_info", JsonHelper.toObject(new JSONObject(
                        "{\"item_id\":8,\"item_name\":\"远程转诊\",\"is_filling\":1}"), DCProjectInfo.class))
                .putExtra("extra_data_key_doctor_info", JsonHelper.toObject(new JSONObject(
                        "{\"user_id\":1002,\"real_name\":\"王医生\"}"), DCDoctorInfo.class))
                .putExtra("extra_data_key_doctor_visiting", JsonHelper.toObject(new JSONObject(
                        "{\"week_num\":1,\"begin_dt\":\"9.0\",\"end_dt\":\"11.0\",\"type\":1}"), DoctorVisitingItem.class))
                .putExtra("extra_data_key_weekday_info", day);
    }
}
