/*
 * Exercises the doctor detail screen and its schedule layer, reached from the main screen's doctor
 * tab or from the doctor choice for imaging. Each test registers canned answers with
 * MainRun.records before any screen opens, then opens the detail and taps the appoint button. It
 * checks the layer in two states: the price range before a pick, and the single price and
 * description after a slot or service is picked. Confirming starts the fill-consult screen, and
 * the tests check the extras that screen receives. Other tests cover a doctor with no schedules, a
 * failed schedule load and a failed package load.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.ui.consult.FillConsultInfoActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A doctor's detail from the doctor tab, his schedules and the service slot that starts
 * an appointment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DoctorDetailTest {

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

    /**
     * Scans only the direct children of the refresh container and returns the first ListView. A
     * container without one fails the test instead of returning null.
     */
    private static ListView list(View refresh) {
        ViewGroup group = (ViewGroup) refresh;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /**
     * Casts the found view to TextView, so an id of another view type fails with a
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The doctor tab lists 李医生; his row opens his detail. */
    private Activity openDetail() throws Exception {
        MainActivity main = MainRun.openMain(run);
        // Child index 2 of the tab layout is the doctor tab. The 500 ms elapse lets the tab switch
        // and its list load run before the list is read.
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 2);
        MainRun.elapse(500);
        ListView doctors = list(main.findViewById(R.id.fragment_doctor_prv));
        MainRun.waitForText(doctors, "李医生");
        // Taps the first row, then waits until the detail's name field shows the same doctor,
        // which means the detail data has loaded.
        AppRun.click(doctors.getChildAt(0));
        Activity detail = UserRun.next(run, main);
        AppRun.until(() -> "李医生".equals(text(detail, R.id.activity_doctor_detail_name_tv)));
        return detail;
    }

    @Test
    public void aServiceAndASlotOfTheDoctorStartTheAppointment() throws Exception {
        // The op:100009 answer supplies the doctor 2001 whose hospital and department the asserts
        // below check.
        MainRun.records(run, "main/tabs.json", "op:100009",
                "{\"code\":0,\"data\":{\"user_id\":2001,\"real_name\":\"李医生\",\"doctor_title\":\"副主任医师\","
                        + "\"hospital_name\":\"示例中心医院\",\"department_name\":\"神经内科\"}}");
        // both detail requests run at once: each is answered with the 09:00 slot's detail
        MainRun.records(run, "doctor/schedule.json", "op:100152", "{\"code\":0,\"data\":{\"scheduing_id\":701,\"doctor_id\":2001,\"begin_dt\":\"2024-05-22 09:00:00\",\"end_dt\":\"2024-05-22 10:00:00\",\"scheduing_relation_list\":[{\"scheduing_id\":701,\"service_type\":101001,\"grade_price_id\":11,\"package_id\":21,\"admission_price\":300},{\"scheduing_id\":701,\"service_type\":101002,\"grade_price_id\":12,\"package_id\":22,\"admission_price\":120}]}}");
        Activity detail = openDetail();
        assertEquals("示例中心医院", text(detail, R.id.activity_doctor_detail_hospital_tv));
        assertEquals("神经内科", text(detail, R.id.activity_doctor_detail_department_tv));

        // The layer shows once the schedule request op:100105 has been answered with a slot. From
        // the doctor tab, that request carries doctor_id 2001 and scheduing_type 1.
        AppRun.click(detail, R.id.activity_doctor_detail_appoint_btn);
        View layer = detail.findViewById(R.id.activity_doctor_detail_schedule_fl);
        AppRun.until(() -> layer.getVisibility() == View.VISIBLE && Screens.withText(layer, "09:00-10:00") != null);
        JSONObject asked = run.server.requests("op:100105").get(0);
        assertEquals(2001, asked.getInt("doctor_id"));
        assertEquals(1, asked.getInt("scheduing_type"));

        AppRun.click(layer.findViewById(R.id.fragment_doctor_schedule_select_consultation_tv));
        // Choosing the consultation service before any slot shows a price range rather than one
        // price.
        assertEquals("¥200-300", text(detail, R.id.fragment_doctor_schedule_price_tv));
        // The slot's services are known only after both schedule-detail requests return. Two
        // settle passes let those results reach the layer before the slot is tapped.
        AppRun.until(() -> run.server.requests("op:100152").size() >= 2);
        AppRun.settle();
        AppRun.settle();
        AppRun.click(Screens.withText(layer, "09:00-10:00"));
        // With the slot picked, the price is ¥300, the admission_price of the slot's service_type
        // 101001 relation. The description and the confirm label follow that service.
        assertEquals("¥300", text(detail, R.id.fragment_doctor_schedule_price_tv));
        assertEquals("专家视频会诊，出具会诊意见", text(detail, R.id.fragment_doctor_schedule_description_tv));
        assertEquals("确定", text(detail, R.id.fragment_doctor_schedule_config_btn));

        AppRun.click(layer.findViewById(R.id.fragment_doctor_schedule_config_btn));
        // Confirming starts the fill-consult screen with doctor 2001, service type 101001 and
        // schedule 701 as extras. It also finishes the detail with RESULT_OK.
        Intent fill = run.nextIntent(detail);
        assertEquals(FillConsultInfoActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(2001, ((DoctorBaseInfo) fill.getSerializableExtra("extra_data_key_doctor_base_info")).getUserId());
        assertEquals(101001, fill.getIntExtra("extra_data_key_service_type", 0));
        assertEquals(701, ((ScheduleOrImageInfo) fill.getSerializableExtra("extra_data_key_choose_schedule_info")).getScheduingId());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
    }

    @Test
    public void aSlotWithoutRemoteAdviceDisablesThatService() throws Exception {
        MainRun.records(run, "main/tabs.json", "op:100009",
                "{\"code\":0,\"data\":{\"user_id\":2001,\"real_name\":\"李医生\",\"hospital_name\":\"示例中心医院\",\"department_name\":\"神经内科\"}}");
        // both detail requests run at once: each is answered with the 14:00 slot's detail
        MainRun.records(run, "doctor/schedule.json", "op:100152", "{\"code\":0,\"data\":{\"scheduing_id\":702,\"doctor_id\":2001,\"begin_dt\":\"2024-05-23 14:00:00\",\"end_dt\":\"2024-05-23 15:00:00\",\"scheduing_relation_list\":[{\"scheduing_id\":702,\"service_type\":101001,\"grade_price_id\":11,\"package_id\":21,\"admission_price\":300}]}}");
        // Slot 702 lists only service_type 101001, so after it is picked the medical-consultation
        // option is disabled.
        Activity detail = openDetail();
        AppRun.click(detail, R.id.activity_doctor_detail_appoint_btn);
        View layer = detail.findViewById(R.id.activity_doctor_detail_schedule_fl);
        AppRun.until(() -> Screens.withText(layer, "14:00-15:00") != null);
        // a slot's services are known once its detail is back
        AppRun.until(() -> run.server.requests("op:100152").size() >= 2);
        AppRun.settle();
        AppRun.settle();

        AppRun.click(Screens.withText(layer, "14:00-15:00"));
        assertFalse(layer.findViewById(R.id.fragment_doctor_schedule_select_medical_consultation_tv).isEnabled());
        // without a service the layer offers the triage recommendation instead of confirming
        assertEquals("获取分诊推荐", text(detail, R.id.fragment_doctor_schedule_config_btn));
    }

    @Test
    public void aDoctorWithoutSchedulesOffersNoSlotAndTheLayerCloses() throws Exception {
        // Both schedule lists are empty, so the layer opens on its no-schedule view and hides the
        // slot picker.
        MainRun.records(run, "main/tabs.json", "op:100009",
                "{\"code\":0,\"data\":{\"user_id\":2001,\"real_name\":\"李医生\",\"hospital_name\":\"示例中心医院\",\"department_name\":\"神经内科\"}}",
                "op:100105", "{\"code\":0,\"data\":{\"nocomplete_schedule_list\":[],\"limit_schedule_list\":[]}}");
        run.records("doctor/schedule.json");
        Activity detail = openDetail();
        AppRun.click(detail, R.id.activity_doctor_detail_appoint_btn);
        View layer = detail.findViewById(R.id.activity_doctor_detail_schedule_fl);
        AppRun.until(() -> layer.getVisibility() == View.VISIBLE);
        AppRun.settle();

        assertEquals(View.VISIBLE, layer.findViewById(R.id.activity_raise_window_no_schedule_select_ll).getVisibility());
        assertEquals(View.GONE, layer.findViewById(R.id.activity_raise_window_have_schedule_select_ll).getVisibility());
        // The close button hides the layer and leaves the detail open.
        AppRun.click(layer.findViewById(R.id.fragment_doctor_schedule_close_btn));
        assertEquals(View.GONE, layer.getVisibility());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aFailedScheduleLoadSaysTheNetworkIsDown() throws Exception {
        // Code 1010000 with an empty message makes the schedule load fail. The screen shows the
        // no-network toast and the layer stays hidden.
        MainRun.records(run, "main/tabs.json", "op:100009",
                "{\"code\":0,\"data\":{\"user_id\":2001,\"real_name\":\"李医生\",\"hospital_name\":\"示例中心医院\",\"department_name\":\"神经内科\"}}",
                "op:100105", "{\"code\":1010000,\"message\":\"\"}");
        Activity detail = openDetail();
        AppRun.click(detail, R.id.activity_doctor_detail_appoint_btn);
        AppRun.until(() -> MainRun.latestToast() != null);
        assertEquals(UserRun.text(R.string.no_network_connection), MainRun.latestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_doctor_detail_schedule_fl).getVisibility());
    }

    @Test
    public void anImagingServiceChosenFromTheDoctorChoiceStartsAnImagingConsultation() throws Exception {
        // The package answer gives package 31 a name and a description. Schedule 801's only
        // service points to that package, so the service shows them.
        Activity choice = chooseTheImagingDoctor("{\"code\":0,\"token\":\"p-2\",\"data\":[{\"package_id\":31,\"package_name\":\"CT影像会诊\","
                + "\"package_label\":\"影像\",\"package_desc\":\"专家阅片并出具影像会诊报告\"}]}");
        // The doctor choice starts the detail; the test opens that intent itself, since
        // Robolectric does not launch it.
        Intent toDetail = run.nextIntent(choice);
        Activity detail = MainRun.open(DoctorDetailActivity.class, toDetail);
        AppRun.until(() -> "李医生".equals(text(detail, R.id.activity_doctor_detail_name_tv)));

        AppRun.click(detail, R.id.activity_doctor_detail_appoint_btn);
        View layer = detail.findViewById(R.id.activity_doctor_detail_schedule_fl);
        AppRun.until(() -> Screens.withText(layer, "CT影像会诊") != null);
        // Opened for imaging, the schedule request carries scheduing_type 2, the value given to
        // the choice intent.
        assertEquals(2, run.server.requests("op:100105").get(0).getInt("scheduing_type"));
        // The ¥80-150 range is the min and max of image_consult in the op:100162 answer.
        assertEquals("¥80-150", text(detail, R.id.fragment_doctor_schedule_price_tv));

        AppRun.click(layer.findViewById(R.id.fragment_doctor_schedule_imaging_consult_tv));
        AppRun.click(Screens.withText(layer, "CT影像会诊"));
        // After the pick, the price is the service's 150 and the description is the package's.
        assertEquals("¥150", text(detail, R.id.fragment_doctor_schedule_price_tv));
        assertEquals("专家阅片并出具影像会诊报告", text(detail, R.id.fragment_doctor_schedule_description_tv));
        AppRun.click(layer.findViewById(R.id.fragment_doctor_schedule_config_btn));

        Intent fill = run.nextIntent(detail);
        // The fill intent carries the imaging service type 102001 and schedule 801.
        assertEquals(102001, fill.getIntExtra("extra_data_key_service_type", 0));
        assertEquals(801, ((ScheduleOrImageInfo) fill.getSerializableExtra("extra_data_key_choose_schedule_info")).getScheduingId());
        // the appointment made, the doctor choice closes with the detail
        UserRun.returnResult(choice, toDetail, detail);
        assertTrue(choice.isFinishing());
    }

    /**
     * Opens the doctor choice for imaging, with the given answer for the packages, and taps the
     * doctor.
     */
    private Activity chooseTheImagingDoctor(String packages) throws Exception {
        // Sets up one uncompleted schedule, 801, whose detail offers a single imaging service
        // 102001 in package 31 at price 150. The packages answer comes from the parameter, so a
        // test can make that load fail while the rest loads.
        MainRun.records(run, "main/tabs.json", "op:100009",
                "{\"code\":0,\"data\":{\"user_id\":2001,\"real_name\":\"李医生\",\"hospital_name\":\"示例中心医院\",\"department_name\":\"神经内科\"}}",
                "op:100105", "{\"code\":0,\"data\":{\"limit_schedule_list\":[],\"nocomplete_schedule_list\":["
                        + "{\"scheduing_id\":801,\"doctor_id\":2001,\"begin_dt\":\"2099-01-01 00:00:00\",\"end_dt\":\"2099-01-01 00:00:00\"}]}}",
                "op:100152", "{\"code\":0,\"data\":{\"scheduing_id\":801,\"doctor_id\":2001,\"begin_dt\":\"2099-01-01 00:00:00\","
                        + "\"end_dt\":\"2099-01-01 00:00:00\",\"scheduing_relation_list\":[{\"scheduing_id\":801,\"service_type\":102001,"
                        + "\"grade_price_id\":13,\"package_id\":31,\"admission_price\":150}]}}",
                "op:100006", packages,
                "op:100007", "{\"code\":0,\"token\":\"g-2\",\"data\":[{\"grade_price_id\":13,\"service_id\":31,\"grade_price\":150}]}",
                "op:100162", "{\"code\":0,\"data\":{\"image_consult\":{\"min\":\"80\",\"max\":\"150\"}}}");
        run.login();
        Intent choose = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectDoctorActivity.class);
        // Scheduling type 2 opens the choice for imaging. The choice passes it on to the detail,
        // and the detail uses it in the schedule request.
        choose.putExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE, 2);
        Activity choice = MainRun.open(SelectDoctorActivity.class, choose);
        MainRun.elapse(500);
        ListView doctors = list(choice.findViewById(R.id.activity_select_doctor_prv));
        MainRun.waitForText(doctors, "李医生");
        AppRun.click(doctors.getChildAt(0));
        return choice;
    }

    @Test
    public void anImagingServiceWhosePackageDidNotLoadCanBeTapped() throws Exception {
        // The packages answer fails with code 1010000, while the schedule and service answers
        // still load.
        Activity choice = chooseTheImagingDoctor("{\"code\":1010000,\"message\":\"\"}");
        Activity detail = MainRun.open(DoctorDetailActivity.class, run.nextIntent(choice));
        AppRun.until(() -> "李医生".equals(text(detail, R.id.activity_doctor_detail_name_tv)));

        AppRun.click(detail, R.id.activity_doctor_detail_appoint_btn);
        View layer = detail.findViewById(R.id.activity_doctor_detail_schedule_fl);
        ListView services = layer.findViewById(R.id.fragment_doctor_schedule_service_lv);
        // Waits for the single service row and for the schedule-detail request before tapping, so
        // the service is in place when it is tapped.
        AppRun.until(() -> services.getChildCount() == 1 && !run.server.requests("op:100152").isEmpty());
        AppRun.settle();
        AppRun.click(layer.findViewById(R.id.fragment_doctor_schedule_imaging_consult_tv));
        AppRun.click(services.getChildAt(0).findViewById(R.id.item_imagine_consult_service_tv));
        // without its package the service gives no description, so the layer keeps the price range
        assertEquals("¥80-150", text(detail, R.id.fragment_doctor_schedule_price_tv));
        assertFalse(detail.isFinishing());
    }
}
