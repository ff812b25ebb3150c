/*
 * Checks paging and row text of the unfinished order list in the project hub. Each test stubs
 * op:100627 with the project and op:100193 with a page from page(), logs in, and opens the hub for
 * item 51 directly. It then waits on the adapter count. A full first page of ten lets a swipe-up
 * send a second request with page_index 2, page_size 10 and complete 0. The same stub answers that
 * request, so the list grows to twenty. The second test checks that an order launched by another
 * doctor shows the launching hospital and department.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The unfinished orders of a YHBY project come ten a page: a full page lets the list ask for the
 * next one.
 */
@RunWith(RobolectricTestRunner.class)
public class YHBYOrderListTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start();
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    /**
     * Builds a success answer of count orders numbered from first, all in state 1 for doctor 1001;
     * page(7001, 10) gives ids 7001 to 7010.
     */
    private static JSONObject page(int first, int count) throws Exception {
        JSONArray orders = new JSONArray();
        for (int i = 0; i < count; i++) {
            orders.put(new JSONObject().put("order_id", first + i).put("order_state", 1).put("doctor_id", 1001)
                    .put("insert_dt", "2024-03-01 09:30:00").put("order_type_desc", "远程会诊"));
        }
        return new JSONObject().put("code", 0).put("data", orders);
    }

    /**
     * Returns the newest op:100193 request. It throws IndexOutOfBoundsException if none was sent
     * yet, so it is called only after the hub has listed.
     */
    private static JSONObject lastAsked(AppRun run) {
        java.util.List<JSONObject> asked = run.server.requests("op:100193");
        return asked.get(asked.size() - 1);
    }

    @Test
    public void aFullPageAsksForTheNext() throws Exception {
        run.server.answer("op:100627", new JSONObject("{\"code\":0,\"data\":{\"item_id\":51,\"item_name\":\"白血病会诊\"}}"));
        run.server.answer("op:100193", page(7001, 10));
        DcRun.login(run);
        DCProjectInfo project = JsonHelper.toObject(new JSONObject("{\"item_id\":51,\"item_name\":\"白血病会诊\","
                + "\"item_type\":12,\"intro_img\":1,\"fill_in_info\":{\"file_id\":0}}"), DCProjectInfo.class);
        Activity hub = run.open(DCProjectDetaislActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DCProjectDetaislActivity.class).putExtra("extra_data_key_project_info", project));
        RecyclerView list = hub.findViewById(R.id.fg_door_refeeal_rv);
        // The adapter may still be null right after opening, hence the null check before counting.
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        AppRun.settle();
        DrRun.swipeUp(hub.findViewById(R.id.fg_door_refeeal_srl));
        // Two waits: first that page 2 was asked for, then that its ten rows were appended to the
        // first ten.
        AppRun.until(() -> lastAsked(run).optInt("page_index") == 2);
        AppRun.until(() -> list.getAdapter().getItemCount() == 20);

        JSONObject second = lastAsked(run);
        assertEquals(2, second.getInt("page_index"));
        assertEquals(10, second.getInt("page_size"));
        assertEquals(0, second.getInt("complete"));
    }

    @Test
    public void anOrderSentToMeNamesTheLaunchingHospitalAndDepartment() throws Exception {
        run.server.answer("op:100627", new JSONObject("{\"code\":0,\"data\":{\"item_id\":51,\"item_name\":\"白血病会诊\"}}"));
        JSONObject orders = page(7001, 1);
        // Adds launch fields to the single order, while its own department stays "内科".
        orders.getJSONArray("data").getJSONObject(0).put("launch_doctor_name", "赵医生")
                .put("launch_hospital_name", "城东医院").put("launch_department_name", "血液科")
                .put("doctor_department_name", "内科");
        run.server.answer("op:100193", orders);
        DcRun.login(run);
        DCProjectInfo project = JsonHelper.toObject(new JSONObject("{\"item_id\":51,\"item_name\":\"白血病会诊\","
                + "\"item_type\":12,\"intro_img\":1,\"fill_in_info\":{\"file_id\":0}}"), DCProjectInfo.class);
        Activity hub = run.open(DCProjectDetaislActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DCProjectDetaislActivity.class).putExtra("extra_data_key_project_info", project));
        RecyclerView list = hub.findViewById(R.id.fg_door_refeeal_rv);
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppRun.settle();

        TextView info = list.getChildAt(0).findViewById(R.id.item_yhby_order_doctor_hospital_info_tv);
        // The row is expected to join the launching hospital and department with one space,
        // leaving out the order's own department.
        assertEquals("城东医院 血液科", info.getText().toString());
    }
}
