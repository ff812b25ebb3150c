/*
 * Covers the referral patient list of project 77 and a patient's record timeline. One test
 * searches by keyword, opens a patient, reads both timeline rows and opens the sheet behind the
 * first one. The other covers paging, where a failed next page is asked for again without losing
 * rows already shown. The answers for the paging test are queued in order and used one per
 * request.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientListExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A project's referral patients, searched by name, and a patient's record timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class DRPatientListTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void searchAPatientAndReadItsTimeline() throws Exception {
        run.records("dualref/patients.json");
        DRPatientListExtraInfo info = new DRPatientListExtraInfo();
        info.setItemId(77);
        Activity screen = run.open(DRPatientListActivity.class, DrRun.screen(DRPatientListActivity.class, info));
        RecyclerView list = screen.findViewById(R.id.drpatient_list_rv);
        AppRun.until(() -> Screens.texts(list).contains("李四"));
        // The keyword is typed with spaces around it; the request is checked to carry it trimmed.
        AppRun.type(screen, R.id.drpatient_list_keyword_et, " 李 ");
        // Counting requests before the search lets get(asked) pick exactly the search request.
        int asked = run.server.requests("op:101005").size();
        AppRun.click(screen, R.id.drpatient_list_keyword_search_tv);
        AppRun.until(() -> run.server.requests("op:101005").size() > asked);
        JSONObject search = run.server.requests("op:101005").get(asked);
        assertEquals("李", search.getString("keyword"));
        // A new search starts again from page 0.
        assertEquals(0, search.getInt("page_index"));
        assertEquals(77, search.getInt("item_id"));
        assertTrue(Screens.texts(list).contains("主要诊断:高血压"));

        AppRun.click(list.getChildAt(0));
        Activity detail = run.next(screen);
        RecyclerView timeline = detail.findViewById(R.id.drmedical_supplement_medical_list_rv);
        // Two timeline entries must be in the adapter and at least one bound before texts are
        // read.
        AppRun.until(() -> timeline.getAdapter().getItemCount() == 2 && timeline.getChildCount() > 0);
        List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("头晕三天"));
        assertTrue(texts.contains("县医院 内科 王医生"));
        assertTrue(texts.contains("市一院 心内科 张医生"));
        // Only laid-out rows give texts, so the second entry is scrolled into view and settled
        // before reading.
        timeline.scrollToPosition(1);
        AppRun.settle();
        texts = Screens.texts(timeline);
        assertTrue(texts.toString(), texts.contains("县医院 内科 王医生 为患者创建了档案"));
        assertTrue(texts.contains("检查报告,用药"));
        assertEquals(301, run.server.requests("op:101010").get(0).getInt("medical_id"));

        timeline.scrollToPosition(0);
        AppRun.settle();
        AppRun.click(timeline.getChildAt(0));
        Intent sheet = run.nextIntent(detail);
        assertEquals(DRSheetActivity.class.getName(), sheet.getComponent().getClassName());
        DRSheetExtraInfo sheetInfo = (DRSheetExtraInfo) sheet.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(501, sheetInfo.getOrderId());
        // The first timeline row opens the sheet for order 501 with type 2.
        assertEquals(2, sheetInfo.getType());
    }

    @Test
    public void aFailedNextPageOfPatientsIsAskedForAgain() throws Exception {
        // First page: one patient with is_finish 0, so more can be loaded.
        run.server.answer("op:101005", new JSONObject().put("code", 0).put("is_finish", 0).put("data", new JSONArray()
                .put(new JSONObject().put("medical_id", 301).put("order_id", 501).put("patient_name", "李四"))));
        // The second request fails; the third returns the last page.
        run.server.answerError("op:101005", 500, "服务器繁忙");
        run.server.answer("op:101005", new JSONObject().put("code", 0).put("is_finish", 1).put("data", new JSONArray()
                .put(new JSONObject().put("medical_id", 302).put("order_id", 502).put("patient_name", "王五"))));
        DRPatientListExtraInfo info = new DRPatientListExtraInfo();
        info.setItemId(77);
        Activity screen = run.open(DRPatientListActivity.class, DrRun.screen(DRPatientListActivity.class, info));
        RecyclerView list = screen.findViewById(R.id.drpatient_list_rv);
        AppRun.until(() -> Screens.texts(list).contains("李四"));
        DrRun.swipeUp(screen.findViewById(R.id.drpatient_list_srl));
        // The failing load is waited for and settled before the second swipe, so the retry is a
        // separate request.
        AppRun.until(() -> run.server.requests("op:101005").size() == 2);
        AppRun.settle();
        DrRun.swipeUp(screen.findViewById(R.id.drpatient_list_srl));
        AppRun.until(() -> Screens.texts(list).contains("王五"));
        // The retry asks for page 1 again, not page 2, and 李四 from page 0 stays in the list.
        assertEquals(1, run.server.requests("op:101005").get(2).getInt("page_index"));
        assertTrue(Screens.texts(list).contains("李四"));
    }
}
