/*
 * Checks the referral order list inside a project screen whose tabs hold one list per order state.
 * Order pages come from op:101001, whose requests carry the item id, the tab's state and a page
 * index that starts at 1. The tests cover which row buttons show on each tab and the sheet intent
 * a row's issue button builds. They also cover loading the next page by swiping up, asking again
 * for a page that failed, and reloading from page 1 when a sticky update event for the item is
 * posted.
 */
package cn.velmeria.hospital.doctor.ui.dualref.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DRSheetActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;

import launch.AppRun;
import launch.Screens;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The referral order tabs of a remote-appointment project.
 */
@RunWith(RobolectricTestRunner.class)
public class DROrderListTest {

    private AppRun run;
    /**
     * Kept so that tearDown can drive the screen through pause, stop and destroy.
     */
    private ActivityController<DCProjectDetaislActivity> projectScreen;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        if (projectScreen != null) {
            // The screen was built outside run.open, so it is ended here through its own
            // controller before the run stops.
            projectScreen.pause().stop().destroy();
        }
        run.stop();
    }

    /** The project screen of a remote-appointment project (file id 4), whose tabs list the orders. */
    private Activity openProject() throws Exception {
        DCProjectInfo project = JsonHelper.toObject(new JSONObject(
                "{\"item_id\":77,\"item_name\":\"远程约诊\",\"fill_in_info\":{\"file_id\":4}}"), DCProjectInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCProjectDetaislActivity.class)
                .putExtra("extra_data_key_project_info", project);
        projectScreen = DrRun.build(DCProjectDetaislActivity.class, intent);
        return projectScreen.get();
    }

    @Test
    public void unfinishedOrdersOpenTheSheet() throws Exception {
        run.records("dualref/orders.json");
        Activity screen = openProject();
        RecyclerView list = screen.findViewById(R.id.fg_door_refeeal_rv);
        // Both conditions are needed, because the rows are read from the list's laid-out children
        // below.
        AppRun.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("患者姓名:李四"));
        assertTrue(texts.contains("接收方:市一院 张医生"));
        JSONObject sent = run.server.requests("op:101001").get(0);
        assertEquals(77, sent.getInt("item_id"));
        assertEquals(1, sent.getInt("state"));
        // The first tab asks for state 1, starting from page 1.
        assertEquals(1, sent.getInt("page_index"));
        // 接收方（本人）看到出具按钮，发起方看到病历按钮
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.drorder_list_issue_tv).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.drorder_list_see_medical_tv).getVisibility());
        AppRun.click(row.findViewById(R.id.drorder_list_issue_tv));
        // The issue button opens the sheet with the bottom buttons on, the same way DRSheetTest
        // opens an unfinished order.
        Intent sheet = run.nextIntent(screen);
        assertEquals(DRSheetActivity.class.getName(), sheet.getComponent().getClassName());
        DRSheetExtraInfo info = (DRSheetExtraInfo) sheet.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(501, info.getOrderId());
        assertEquals(301, info.getMedicalId());
        assertTrue(info.isShowBottomOpt());
    }

    @Test
    public void finishedOrdersOnlyOfferTheSheet() throws Exception {
        run.records("dualref/orders.json");
        Activity screen = openProject();
        // Clicks the second tab of the tab strip's first child. The second page's list is then
        // expected to ask with state 2.
        AppRun.clickChild(((ViewGroup) screen.findViewById(R.id.fg_project_details_stl)).getChildAt(0), 1);
        AppRun.until(() -> requestsOfState(2) > 0);
        ViewPager pager = screen.findViewById(R.id.fg_project_details_vp);
        // Pager child 1 is taken as the second tab's page, which holds its own list under the same
        // id.
        RecyclerView list = pager.getChildAt(1).findViewById(R.id.fg_door_refeeal_rv);
        AppRun.until(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.drorder_list_see_sheet_tv).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.drorder_list_issue_tv).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.drorder_list_see_medical_tv).getVisibility());
    }

    /**
     * Counts the op:101001 requests for one state. optInt gives 0 for a request without a state,
     * so such requests count only when state 0 is asked for.
     */
    private int requestsOfState(int state) {
        int count = 0;
        for (JSONObject request : run.server.requests("op:101001")) {
            count += request.optInt("state") == state ? 1 : 0;
        }
        return count;
    }

    @Test
    public void moreOrdersComeWithTheNextPageAndAnEmptyListSaysSo() throws Exception {
        run.answer("op:100627", new JSONObject("{\"item_id\":77}"));
        JSONObject order = new JSONObject("{\"order_id\":501,\"doctor_id\":1001,\"attdoc_id\":2002,"
                + "\"patient_name\":\"李四\",\"medical_id\":301,\"order_state\":4}");
        // The first page is answered with is_finish 0 and one order, and the second with is_finish
        // 1 and another. The test expects the answers in that order.
        run.server.answer("op:101001", new JSONObject().put("code", 0).put("is_finish", 0)
                .put("data", new JSONArray().put(order)));
        // The second order is a copy of the first with a new id and name. Changing order itself
        // would also change the object already put in page one's array.
        run.server.answer("op:101001", new JSONObject().put("code", 0).put("is_finish", 1)
                .put("data", new JSONArray().put(new JSONObject(order.toString()).put("order_id", 503).put("patient_name", "周七"))));
        Activity screen = openProject();
        RecyclerView list = screen.findViewById(R.id.fg_door_refeeal_rv);
        AppRun.until(() -> list.getAdapter().getItemCount() == 1);
        DrRun.swipeUp(screen.findViewById(R.id.fg_door_refeeal_srl));
        AppRun.until(() -> list.getAdapter().getItemCount() == 2);
        List<JSONObject> asked = run.server.requests("op:101001");
        // The swipe must ask for page 2, the page after the one shown.
        assertEquals(2, asked.get(asked.size() - 1).getInt("page_index"));

        // After the reset, the checks below read the reload's request at index 0.
        run.server.reset();
        run.answer("op:100627", new JSONObject("{\"item_id\":77}"));
        run.answer("op:101001", new JSONArray());
        // The event is posted sticky for item 77, and the list is expected to reload from page 1
        // in answer.
        EventBus.getDefault().postSticky(new DRUpdOrderListEvent(77));
        AppRun.until(() -> list.findViewById(R.id.include_new_no_data_ll) != null);
        assertEquals(1, run.server.requests("op:101001").get(0).getInt("page_index"));
        // With no orders, the adapter still holds one item, which is the empty-data row found
        // above.
        assertEquals(0, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        run.answer("op:100627", new JSONObject("{\"item_id\":77}"));
        JSONObject order = new JSONObject("{\"order_id\":501,\"doctor_id\":1001,\"attdoc_id\":2002,"
                + "\"patient_name\":\"李四\",\"medical_id\":301,\"order_state\":4}");
        run.server.answer("op:101001", new JSONObject().put("code", 0).put("is_finish", 0)
                .put("data", new JSONArray().put(order)));
        // The second request, for page 2, fails with status 500, and the third answer serves the
        // retry.
        run.server.answerError("op:101001", 500, "");
        run.server.answer("op:101001", new JSONObject().put("code", 0).put("is_finish", 1)
                .put("data", new JSONArray().put(new JSONObject(order.toString()).put("order_id", 503).put("patient_name", "周七"))));
        Activity screen = openProject();
        RecyclerView list = screen.findViewById(R.id.fg_door_refeeal_rv);
        AppRun.until(() -> list.getAdapter().getItemCount() == 1);
        DrRun.swipeUp(screen.findViewById(R.id.fg_door_refeeal_srl));
        // Waits for the failed request itself, then settles so its error is handled before the
        // second swipe.
        AppRun.until(() -> run.server.requests("op:101001").size() == 2);
        AppRun.settle();
        DrRun.swipeUp(screen.findViewById(R.id.fg_door_refeeal_srl));
        AppRun.until(() -> list.getAdapter().getItemCount() == 2);
        List<JSONObject> asked = run.server.requests("op:101001");
        // The retry must ask for page 2 again rather than move on to page 3.
        assertEquals(2, asked.get(asked.size() - 1).getInt("page_index"));
    }
}
