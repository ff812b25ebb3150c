/*
 * Covers two searches that end at a doctor's detail: the doctor search opened from the doctor
 * tab's title bar, and the doctor choice a consultation opens. The search tests answer op:100114
 * first, type a keyword, and check both the request sent and the rows shown. They then follow a
 * row to the detail intent. The choice test checks its list request and the intents its row,
 * search entry and department button start. All tests use the main tab records loaded in setUp,
 * plus any answers a test adds.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.department.DepartmentListActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;

import java.util.List;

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
import org.robolectric.annotation.Config;

/**
 * The doctor search: the search of the doctor tab and the doctor choice of a consultation,
 * each opening the detail of the doctor found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DoctorSearchTest {

    /**
     * The search request's name, used both to answer it and to read back what was sent.
     */
    private static final String SEARCH = "op:100114";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json");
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

    private Activity openSearchFromTheDoctorTab() throws Exception {
        MainActivity main = MainRun.openMain(run);
        // Child index 2 of the tab layout is the doctor tab. The elapse lets the switch finish
        // before the title bar's search entry is clicked.
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 2);
        MainRun.elapse(500);
        AppRun.click(main, R.id.doctor_list_titlebar_search_tv);
        return UserRun.next(run, main);
    }

    @Test
    public void aDoctorFoundByNameOpensHisDetail() throws Exception {
        // The answer holds only a user id and a score. The name, hospital and department the row
        // shows are not in it, so the screen fills them from other answers.
        run.answer(SEARCH, new JSONArray("[{\"user_id\":2001,\"score\":5}]"));
        Activity search = openSearchFromTheDoctorTab();
        AppRun.type(search, R.id.activity_search_input_et, "李");
        AppRun.click(search, R.id.activity_search_search_tv);
        RecyclerView found = search.findViewById(R.id.activity_search_result_rv);
        MainRun.waitForText(found, "李医生");

        // The keyword goes out as the real_name field.
        assertEquals("李", run.server.requests(SEARCH).get(0).getString("real_name"));
        assertTrue(Screens.texts(found).containsAll(List.of("李医生", "示例中心医院", "神经内科")));
        UserRun.clickRow(found, "李医生");
        Intent detail = run.nextIntent(search);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the found user id 2001 as its doctor id.
        assertEquals(2001, detail.getIntExtra(DoctorDetailActivity.EXTRA_DATA_DOCTOR_ID, 0));
    }

    @Test
    public void anEmptyKeywordIsNotSearchedAndNoMatchShowsTheEmptyView() throws Exception {
        run.answer(SEARCH, new JSONArray());
        Activity search = openSearchFromTheDoctorTab();
        // With no keyword, searching only shows the no-content toast and sends no request.
        AppRun.click(search, R.id.activity_search_search_tv);
        assertEquals(UserRun.text(R.string.search_no_content), MainRun.latestToast());
        assertTrue(run.server.requests(SEARCH).isEmpty());

        AppRun.type(search, R.id.activity_search_input_et, "无此人");
        AppRun.click(search, R.id.activity_search_search_tv);
        AppRun.until(() -> !run.server.requests(SEARCH).isEmpty());
        AppRun.settle();
        // With no matches the adapter still holds one item, the empty view. After subtracting it,
        // the result count is 0.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.activity_search_result_rv)).getAdapter().getItemCount() - 1);
    }

    @Test
    public void theDoctorChoiceListsDoctorsAndOffersSearchAndDepartments() throws Exception {
        // Resets the server before the tab records are loaded again together with this test's
        // op:100009 answer.
        run.server.reset();
        MainRun.records(run, "main/tabs.json", "op:100009", "{\"code\":0,\"data\":{\"user_id\":2001,\"real_name\":\"李医生\","
                + "\"doctor_title\":\"副主任医师\",\"hospital_id\":3002,\"department_id\":4002}}");
        run.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDoctorActivity.class);
        intent.putExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE, 2);
        Activity choice = MainRun.open(SelectDoctorActivity.class, intent);
        MainRun.elapse(500);
        ListView doctors = list(choice.findViewById(R.id.activity_select_doctor_prv));
        MainRun.waitForText(doctors, "李医生");
        // The choice's first list request asks with filter_type 0 and a page size of 10.
        JSONObject sent = run.server.requests("op:100123").get(0);
        assertEquals(0, sent.getInt("filter_type"));
        assertEquals(10, sent.getInt("page_size"));

        AppRun.click(doctors.getChildAt(0));
        Intent detail = run.nextIntent(choice);
        assertEquals(2001, detail.getIntExtra(DoctorDetailActivity.EXTRA_DATA_DOCTOR_ID, 0));
        // The row opens the detail with the choice's scheduling type 2 passed on.
        assertEquals(2, detail.getIntExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE, 0));

        // The search entry is found by its text anywhere in the window.
        AppRun.click(choice.getWindow().getDecorView(), "搜索");
        Intent search = run.nextIntent(choice);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is started with search type 1.
        assertEquals(1, search.getIntExtra(SearchActivity.EXTRA_DATA_KEY_SEARCH_TYPE, 0));

        AppRun.click(choice, R.id.activity_select_doctor_from_department_btn);
        // The department button starts the department list.
        assertEquals(DepartmentListActivity.class.getName(), run.nextIntent(choice).getComponent().getClassName());
    }
}
