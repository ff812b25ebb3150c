/*
 * Checks the department picker that the doctor choice's filter popup opens for a result. setUp
 * loads the filter records, opens the doctor choice, waits for its list, opens the filter popup
 * and taps its department entry. It then opens the picker itself from the captured intent, because
 * Robolectric records started activities rather than launching them. Each test then picks from the
 * two-level list, or goes through search and search result, and hands each result back up the
 * chain with UserRun.returnResult. The picked name travels back as the department string extra.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.department.DepartmentSearchActivity;
import cn.velmeria.hospital.doctor.ui.department.DepartmentSearchResultActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRDoctorChoiceActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.user.UserRun;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a department from the two-level list (or by its name) for the doctor filter of
 * the consultation ward round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DepartmentChooseTest {

    private AppRun run;
    private Activity doctors;
    /**
     * The popup's content view, kept because the returned department appears in it and its confirm
     * button sends the filtered list request.
     */
    private View filter;
    /**
     * The start-for-result captured from the doctor choice. Its intent opens the picker, and it is
     * reused to route the picker's result back.
     */
    private ShadowActivity.IntentForResult ask;
    private Activity choose;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("hospital/filter.json").login();
        doctors = MainRun.open(EMRDoctorChoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), EMRDoctorChoiceActivity.class));
        MainRun.waitForText(doctors.findViewById(R.id.activity_emr_doctor_list_rv), "孙医生");
        AppRun.click(doctors, R.id.include_filter_stv);
        // The filter is a popup window, reached through the application shadow's latest popup.
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the parent view of the department label, the row that holds it.
        AppRun.click((View) Screens.withText(filter, "科室").getParent());
        ask = shadowOf(doctors).getNextStartedActivityForResult();
        choose = MainRun.open(DepartmentChooseActivity.class, ask.intent);
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    private RecyclerView first() throws InterruptedException {
        // Waits until the last expected parent is present, so the first-level list is loaded
        // before the caller reads or clicks it.
        RecyclerView list = choose.findViewById(R.id.act_department_choose_first_rv);
        MainRun.waitForText(list, "全科");
        return list;
    }

    @Test
    public void aSubDepartmentPickedFromItsParentFiltersTheDoctors() throws Exception {
        // The first level holds an all entry followed by the parent departments.
        assertEquals(List.of("全部", "内科", "全科"), Screens.texts(first()));
        // A parent that has children switches views: the second list shows, the first hides, and
        // the header shows the parent's name.
        UserRun.clickRow(first(), "内科");
        RecyclerView second = choose.findViewById(R.id.act_department_choose_second_rv);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, choose.findViewById(R.id.act_department_choose_first_rv).getVisibility());
        assertEquals("内科", ((TextView) choose.findViewById(R.id.act_department_choose_first_tv)).getText().toString());
        assertEquals(List.of("心内科", "神经内科"), Screens.texts(second));

        UserRun.clickRow(second, "神经内科");
        // Picking a child finishes the picker right away.
        assertTrue(choose.isFinishing());
        UserRun.returnResult(doctors, ask.intent, choose);
        assertTrue(Screens.texts(filter).contains("神经内科"));
        // Counts the list requests sent so far. The wait below then passes only on the request
        // sent after confirming, and that request must name the picked child.
        int asked = run.server.requests("op:100115").size();
        AppRun.click(filter, "确定");
        AppRun.until(() -> run.server.requests("op:100115").size() > asked);
        assertTrue(run.server.requests("op:100115").get(asked).toString().contains("神经内科"));
    }

    @Test
    public void allDepartmentsOrAParentWithoutSubDepartmentsIsTakenAtOnce() throws Exception {
        // This parent has no children in the records, so tapping it returns at once with its own
        // name.
        UserRun.clickRow(first(), "全科");
        assertTrue(choose.isFinishing());
        assertEquals("全科", shadowOf(choose).getResultIntent().getStringExtra("department"));
    }

    @Test
    public void aDepartmentFoundByNameIsHandedBack() throws Exception {
        // Two matches come back, and both contain the keyword typed below.
        run.server.answer("op:100175", new JSONObject("{\"code\":0,\"is_finish\":1,\"data\":["
                + "{\"department_id\":4010,\"department_name\":\"小儿神经内科\"},{\"department_id\":4002,\"department_name\":\"神经内科\"}]}"));
        AppRun.click(choose, R.id.fragment_doctor_list_search_stv);
        ShadowActivity.IntentForResult toSearch = shadowOf(choose).getNextStartedActivityForResult();
        Activity search = MainRun.open(DepartmentSearchActivity.class, toSearch.intent);
        AppRun.type(search, R.id.activity_search_input_et, "神经");
        AppRun.click(search, R.id.activity_search_search_tv);
        ShadowActivity.IntentForResult toResult = shadowOf(search).getNextStartedActivityForResult();
        Activity result = MainRun.open(DepartmentSearchResultActivity.class, toResult.intent);
        RecyclerView found = result.findViewById(R.id.activity_department_search_result_rv);
        MainRun.waitForText(found, "小儿神经内科");
        // The typed keyword goes out as department_name.
        assertEquals("神经", run.server.requests("op:100175").get(0).getString("department_name"));

        UserRun.clickRow(found, "小儿神经内科");
        // The result goes back in two hops, result to search and search to picker, and the picker
        // then finishes with the found name.
        UserRun.returnResult(search, toResult.intent, result);
        UserRun.returnResult(choose, toSearch.intent, search);
        assertTrue(choose.isFinishing());
        assertEquals("小儿神经内科", shadowOf(choose).getResultIntent().getStringExtra("department"));
    }
}
