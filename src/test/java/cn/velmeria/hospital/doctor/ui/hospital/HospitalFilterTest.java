/*
 * Robolectric tests log in with a chosen account type, open the list for choosing a consultation
 * doctor and open its filter popup. From there they drive the hospital picker by province and city
 * or by name search, the department chooser and the clinic-time popup. Each picker is started by
 * hand from the intent the shadow captured, and UserRun.returnResult passes its result back to the
 * activity that asked, so the chain of pickers is walked step by step. The search after 确定 is
 * checked so that each choice goes out under its own key.
 */
package cn.velmeria.hospital.doctor.ui.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.doctor.DepartmentChooseActivity;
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
 * Picking a hospital by province and city (or by its name) for the doctor filter of the
 * consultation ward round; the hospital, department and clinic time chosen go out each under its
 * own key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HospitalFilterTest {

    private AppRun run;
    /**
     * The doctor list that owns the filter and receives the results of the hospital and department
     * pickers.
     */
    private Activity doctors;
    /**
     * Content view of the filter popup opened in setUp; tests tap its rows and read the chosen
     * values from it.
     */
    private View filter;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("hospital/filter.json");
        // account type bit 5: the doctor may filter by clinic time
        run.server.answer("path:wst-api/account/login/sms", new JSONObject("{\"code\":0,\"data\":{\"userId\":1001,"
                + "\"accountType\":33,\"name\":\"张医生\",\"loginAuthKey\":\"key-1001\",\"pesAddr\":\"127.0.0.1\"}}"));
        // The login comes after the overridden answer, so the account carries type 33, which is 32
        // + 1, with bit 5 set.
        run.login();
        doctors = MainRun.open(EMRDoctorChoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), EMRDoctorChoiceActivity.class));
        // Waiting for a doctor row means the list has loaded before the filter is opened.
        MainRun.waitForText(doctors.findViewById(R.id.activity_emr_doctor_list_rv), "孙医生");
        AppRun.click(doctors, R.id.include_filter_stv);
        // The filter is a PopupWindow, so it is reached through the application shadow's latest
        // popup, not through the activity's views.
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The hospital row of the filter opens the hospital picker for a result. */
    private ShadowActivity.IntentForResult openPicker() throws Exception {
        // The label's parent row takes the tap; the started picker is captured as an intent for a
        // result.
        AppRun.click((View) Screens.withText(filter, "医院").getParent());
        return shadowOf(doctors).getNextStartedActivityForResult();
    }

    @Test
    public void aHospitalPickedByProvinceAndCityFiltersTheDoctors() throws Exception {
        ShadowActivity.IntentForResult ask = openPicker();
        // The picker is opened by hand from the captured intent, so its result is returned by hand
        // later.
        Activity picker = MainRun.open(HospitalFilterByCityActivity.class, ask.intent);
        RecyclerView provinces = picker.findViewById(R.id.act_hospital_filter_by_city_province_rv);
        MainRun.waitForText(provinces, "河北省");
        // the hot list offers the big provinces only
        assertEquals(List.of("北京市", "广东省"), Screens.texts(picker.findViewById(R.id.act_hospital_filter_by_city_hot_province_rv)));

        UserRun.clickRow(provinces, "广东省");
        RecyclerView cities = picker.findViewById(R.id.act_hospital_filter_by_city_city_rv);
        // The city list becomes visible once a province is picked.
        assertEquals(View.VISIBLE, cities.getVisibility());
        assertEquals(List.of("广州市", "深圳市"), Screens.texts(cities));
        UserRun.clickRow(cities, "广州市");
        RecyclerView hospitals = picker.findViewById(R.id.act_hospital_filter_by_city_hospital_rv);
        MainRun.waitForText(hospitals, "示例中心医院");
        // The last op:100176 request is read, so any earlier hospital request does not matter; it
        // still names the province and starts at page 1 of 20.
        JSONObject sent = run.server.requests("op:100176").get(run.server.requests("op:100176").size() - 1);
        assertEquals("广东省", sent.getString("province"));
        assertEquals(1, sent.getInt("page_index"));
        assertEquals(20, sent.getInt("page_size"));

        UserRun.clickRow(hospitals, "示例中心医院");
        // Picking a hospital finishes the picker at once, with the name in the extra "hospital".
        assertTrue(picker.isFinishing());
        assertEquals("示例中心医院", shadowOf(picker).getResultIntent().getStringExtra("hospital"));
        UserRun.returnResult(doctors, ask.intent, picker);
        assertTrue(Screens.texts(filter).contains("示例中心医院"));
        // a department and a clinic time as well
        AppRun.click((View) Screens.withText(filter, "科室").getParent());
        ShadowActivity.IntentForResult toDepartment = shadowOf(doctors).getNextStartedActivityForResult();
        Activity departments = MainRun.open(DepartmentChooseActivity.class, toDepartment.intent);
        MainRun.waitForText(departments.findViewById(R.id.act_department_choose_first_rv), "内科");
        UserRun.clickRow(departments.findViewById(R.id.act_department_choose_first_rv), "内科");
        UserRun.clickRow(departments.findViewById(R.id.act_department_choose_second_rv), "心内科");
        UserRun.returnResult(doctors, toDepartment.intent, departments);
        AppRun.click((View) Screens.withText(filter, "出诊时间").getParent());
        // The clinic-time popup is confirmed by the platform's OK string as its button text.
        AppRun.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), doctors.getString(android.R.string.ok));

        // The request count before 确定 is kept, so the wait and the check pick out exactly the
        // request made by this press, at index asked.
        int asked = run.server.requests("op:100115").size();
        AppRun.click(filter, "确定");
        AppRun.until(() -> run.server.requests("op:100115").size() > asked);
        JSONObject search = run.server.requests("op:100115").get(asked);
        // Each choice goes out as a one-element array under its own key: the hospital name, the
        // second-level department and, under titles, the clinic time 周一 全天.
        assertEquals("[\"示例中心医院\"]", search.get("hospital_ids").toString());
        assertEquals("[\"心内科\"]", search.get("department_ids").toString());
        assertEquals("[\"周一 全天\"]", search.get("titles").toString());
    }

    @Test
    public void aHospitalFoundByNameIsHandedBack() throws Exception {
        // The name-search answer is set before the picker opens, so the search page receives it.
        run.server.answer("op:100174", new JSONObject("{\"code\":0,\"data\":[{\"hospital_id\":3009,\"hospital_name\":\"示例骨科医院\"}]}"));
        ShadowActivity.IntentForResult ask = openPicker();
        Activity picker = MainRun.open(HospitalFilterByCityActivity.class, ask.intent);
        AppRun.click(picker, R.id.fragment_doctor_list_search_stv);
        ShadowActivity.IntentForResult toSearch = shadowOf(picker).getNextStartedActivityForResult();
        Activity search = MainRun.open(HospitalSearchActivity.class, toSearch.intent);

        // Searching with an empty box raises only the search_no_content toast.
        AppRun.click(search, R.id.activity_search_search_tv);
        assertEquals(UserRun.text(R.string.search_no_content), MainRun.latestToast());
        AppRun.type(search, R.id.activity_search_input_et, "骨科");
        AppRun.click(search, R.id.activity_search_search_tv);
        RecyclerView found = search.findViewById(R.id.activity_search_result_rv);
        MainRun.waitForText(found, "示例骨科医院");
        UserRun.clickRow(found, "示例骨科医院");

        // Handing the search result back makes the picker finish with the same "hospital" extra as
        // a pick from the list.
        UserRun.returnResult(picker, toSearch.intent, search);
        assertTrue(picker.isFinishing());
        assertEquals("示例骨科医院", shadowOf(picker).getResultIntent().getStringExtra("hospital"));
    }

    @Test
    public void goingBackToTheProvinceTabShowsTheProvincesAgain() throws Exception {
        Activity picker = MainRun.open(HospitalFilterByCityActivity.class, openPicker().intent);
        RecyclerView provinces = picker.findViewById(R.id.act_hospital_filter_by_city_province_rv);
        MainRun.waitForText(provinces, "河北省");
        UserRun.clickRow(provinces, "河北省");
        // Picking a province hides the scroll view that holds the provinces.
        assertEquals(View.GONE, picker.findViewById(R.id.act_hospital_filter_by_city_province_nsv).getVisibility());

        // Tapping the province tab shows the provinces again, hides the cities and sets the city
        // tab's label back to 请选择.
        AppRun.click(picker, R.id.act_hospital_filter_by_city_province_tv);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.act_hospital_filter_by_city_province_nsv).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.act_hospital_filter_by_city_city_rv).getVisibility());
        assertEquals("请选择", ((TextView) picker.findViewById(R.id.act_hospital_filter_by_city_city_tv)).getText().toString());
    }
}
