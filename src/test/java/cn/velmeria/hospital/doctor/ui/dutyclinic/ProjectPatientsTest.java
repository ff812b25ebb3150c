/*
 * Robolectric tests open a duty project's patient list, once through the hub and once directly,
 * against answers that setUp loads from hub.json and room_patients.json. The first test follows
 * the list through an unread patient's detail and a name search. The second checks that clearing a
 * search lets a pull on the list send list requests again. Both wait for a patient name to appear
 * before acting, since rows exist only once the server has answered.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

import java.util.List;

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
 * The hub's remote-patients button lists the project's patients by room; opening an
 * unread patient first closes the duty room, and the search looks patients up by name; once
 * the search is cleared the list pages again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPatientsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Both resources are loaded for every test, so the tests queue no answers of their own.
        run = DcRun.start().records("dutyclinic/hub.json").records("dutyclinic/room_patients.json");
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void patientsByRoomCloseRoomAndSearch() throws Exception {
        Activity hub = DcRun.hub(run, "胸痛中心");
        AppRun.until(() -> Screens.texts(hub.getWindow().getDecorView()).contains("远程患者"));
        DcRun.clickRow(hub.findViewById(R.id.fg_home_page_project_menu_rv), "远程患者");
        Activity patients = run.next(hub);
        View list = patients.findViewById(R.id.fg_dc_duty_project_patient_list_rv);
        // 李四 comes from the room list, so its appearance means the first page has been drawn.
        AppRun.until(() -> Screens.texts(list).contains("李四"));
        assertTrue(Screens.texts(patients.getWindow().getDecorView()).contains("总2名"));
        // The first list request asks for room 1 with doctor_id 7.
        JSONObject asked = run.server.requests("op:100585").get(0);
        assertEquals(7, asked.getInt("doctor_id"));
        assertEquals(1, asked.getInt("room_id"));
        // The first row must show its unread marker, the case the click below exercises.
        assertEquals(View.VISIBLE, list.findViewById(R.id.item_dc_duty_patient_unread_v).getVisibility());

        DcRun.clickRow(list, "李四");
        Intent open = run.nextIntent(patients);
        assertEquals(DCDutyPatientDetailActivity.class.getName(), open.getComponent().getClassName());
        // Opening the patient sends op:100593 with the row's medical_id, 301, before the detail
        // screen is used.
        assertEquals(301, run.server.requests("op:100593").get(0).getInt("medical_id"));

        AppRun.type(patients, R.id.fg_dc_duty_project_patient_search_et, "王");
        AppRun.click(patients, R.id.fg_my_patient_consult_search_tv);
        AppRun.until(() -> !run.server.requests("op:100586").isEmpty());
        // The search result replaces the list: 王五 shows and 李四 is gone, not appended below.
        AppRun.until(() -> Screens.texts(list).contains("王五") && !Screens.texts(list).contains("李四"));
        // The search request carries the keyword exactly as typed.
        assertEquals("王", run.server.requests("op:100586").get(0).getString("keyword"));
    }

    @Test
    public void clearedSearchPagesAgain() throws Exception {
        DcRun.login(run);
        DCProjectInfo project = JsonHelper.toObject(new JSONObject("{\"item_id\":7,\"item_name\":\"胸痛值班\"}"), DCProjectInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCProjectOfPatientListActivity.class)
                .putExtra("extra_data_key_project_info", project);
        // Opened directly with a minimal project, so the hub plays no part.
        Activity patients = run.open(DCProjectOfPatientListActivity.class, intent);
        View list = patients.findViewById(R.id.fg_dc_duty_project_patient_list_rv);
        AppRun.until(() -> Screens.texts(list).contains("李四"));
        AppRun.type(patients, R.id.fg_dc_duty_project_patient_search_et, "王");
        AppRun.click(patients, R.id.fg_my_patient_consult_search_tv);
        AppRun.until(() -> Screens.texts(list).contains("王五"));
        AppRun.click(patients, R.id.fg_dc_duty_project_patient_search_clear_iv);
        // 李四 returning means clearing the search reloaded the full list.
        AppRun.until(() -> Screens.texts(list).contains("李四"));
        // Counted before the drag, so the wait below passes only on a request the drag itself
        // caused.
        int pages = run.server.requests("op:100585").size();

        // Pulling the refresh layout must send op:100585 again, which works only once the screen
        // has left search mode.
        DcRun.drag(patients.findViewById(R.id.fg_dc_duty_project_patient_list_srl), true);
        AppRun.until(() -> run.server.requests("op:100585").size() > pages);
        List<JSONObject> asked = run.server.requests("op:100585");
        // The newest list request, the one the drag caused, must carry state 2.
        assertEquals(2, asked.get(asked.size() - 1).getInt("state"));
    }
}
