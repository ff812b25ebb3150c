/*
 * Robolectric tests open the main screen's tab at index 2 and check the doctor list, its
 * department popup, a doctor's detail intent and how failed answers are reported. openDoctors
 * switches tabs and advances the clock by 500 ms so the delayed first-page request goes out. list
 * fetches the ListView as the first child of the fragment_doctor_prv group. The failure cases
 * override a single route with code 1020001 and expect the no-network toast.
 */
package cn.velmeria.hospital.doctor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorDetailActivity;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The doctor tab — recommended doctors, the department filter and the detail of a doctor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DoctorTabTest {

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

    private MainActivity openDoctors() throws Exception {
        MainActivity main = MainRun.openMain(run);
        // Child index 2 of the tab layout is the doctor tab.
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 2);
        // the list asks for its first page half a second after the tab is made
        MainRun.elapse(500);
        return main;
    }

    private static ListView list(MainActivity main) {
        // The ListView is the first child of the fragment_doctor_prv group; the cast fails if that
        // child changes.
        return (ListView) ((android.view.ViewGroup) main.findViewById(R.id.fragment_doctor_prv)).getChildAt(0);
    }

    @Test
    public void theDoctorTabListsDoctorsAndOpensTheirDetail() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = openDoctors();
        MainRun.waitForText(list(main), "神经内科");

        // Only the first row is checked; it holds the name, title, hospital and department.
        List<String> row = Screens.texts(list(main).getChildAt(0));
        assertTrue(row.containsAll(List.of("李医生", "副主任医师", "示例中心医院", "神经内科")));
        JSONObject sent = run.server.requests("op:100123").get(0);
        // The first page request has symbol 0 and filter_type 1 and asks for ten rows.
        assertEquals(0, sent.getInt("symbol"));
        assertEquals(1, sent.getInt("filter_type"));
        assertEquals(10, sent.getInt("page_size"));

        AppRun.click(list(main).getChildAt(0));
        Intent detail = run.nextIntent(main);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The doctor id 2001 travels as an int extra; 0 is the fallback if it is missing.
        assertEquals(2001, detail.getIntExtra("extra_data_key_doctor_id", 0));
    }

    @Test
    public void aDepartmentChosenInThePopupListsItsDoctors() throws Exception {
        run.records("main/tabs.json");
        MainActivity main = openDoctors();
        MainRun.waitForText(list(main), "李医生");

        AppRun.click(main, R.id.fragment_doctor_department_unfold_layout);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView departments = popup.getContentView().findViewById(R.id.department_window_department_recycleview);
        MainRun.waitForText(departments, "神经内科");
        // The popup puts 推荐专家 before the departments, so index 1 below is 神经内科.
        assertEquals(List.of("推荐专家", "神经内科"), Screens.texts(departments));

        AppRun.clickChild(departments, 1);
        AppRun.until(() -> !run.server.requests("op:100119").isEmpty());
        assertEquals("神经内科", ((TextView) main.findViewById(R.id.fragment_doctor_recommend_expert_title_textview)).getText().toString());
        JSONObject sent = run.server.requests("op:100119").get(0);
        // The department request carries 4002, the id of the picked entry, with symbol 0.
        assertEquals(4002, sent.getInt("department_id"));
        assertEquals(0, sent.getInt("symbol"));
        MainRun.waitForText(list(main), "李医生");
    }

    @Test
    public void aDepartmentWithoutDoctorsShowsTheEmptyView() throws Exception {
        // An empty data array with is_finish 0 leaves the list without rows.
        MainRun.records(run, "main/tabs.json", "op:100123", "{\"code\":0,\"symbol\":0,\"is_finish\":0,\"data\":[]}");
        MainActivity main = openDoctors();
        AppRun.until(() -> main.findViewById(R.id.fragment_doctor_empty_layout).getVisibility() == View.VISIBLE);
        // Footer views are subtracted from the adapter count, so a list holding only its footer
        // counts as zero rows.
        assertEquals(0, list(main).getAdapter().getCount() - list(main).getFooterViewsCount());
    }

    @Test
    public void aFailedListSaysTheNetworkIsDown() throws Exception {
        // The message is empty and the toast is the no-network string anyway, so the code alone
        // decides the text.
        MainRun.records(run, "main/tabs.json", "op:100123", "{\"code\":1020001,\"message\":\"\"}");
        openDoctors();
        AppRun.until(() -> MainRun.latestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_connection), MainRun.latestToast());
    }

    @Test
    public void aFailedDepartmentListSaysTheNetworkIsDown() throws Exception {
        // Only the department request fails; the first list and the popup still load from the
        // records.
        MainRun.records(run, "main/tabs.json", "op:100119", "{\"code\":1020001,\"message\":\"\"}");
        MainActivity main = openDoctors();
        MainRun.waitForText(list(main), "李医生");
        AppRun.click(main, R.id.fragment_doctor_department_unfold_layout);
        RecyclerView departments = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.department_window_department_recycleview);
        MainRun.waitForText(departments, "神经内科");

        AppRun.clickChild(departments, 1);
        AppRun.until(() -> MainRun.latestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_connection), MainRun.latestToast());
    }
}
