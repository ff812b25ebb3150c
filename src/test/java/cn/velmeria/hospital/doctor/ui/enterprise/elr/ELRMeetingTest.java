/*
 * Opens a teaching project's hub (item 22, item_type 11) with the recorded answers in
 * elr/meeting.json. It checks that both class tabs were loaded through op 100295 for page 1, with
 * states 1 and 2. The server is then reset and one finished class is queued. The test checks that
 * showing the finished tab asks again, and that tapping its row starts the class detail with the
 * schedule and course ids.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;
import cn.velmeria.hospital.doctor.ui.teach.TeachClassDetailActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A teaching project's hub lists its unfinished and finished classes in two tabs; a
 * class opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ELRMeetingTest {

    /**
     * The app run; the meeting answers are recorded into it before each test.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start();
        // Loaded in setUp, so the hub and both class lists read the same recorded answers.
        run.records("elr/meeting.json");
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void classesListedByStateAndOpened() throws Exception {
        Activity hub = ElrRun.hub(run, "{\"item_id\":22,\"item_name\":\"血液病教学\",\"item_type\":11,"
                + "\"fill_in_info\":{\"file_id\":0}}");
        View root = hub.getWindow().getDecorView();
        AppRun.until(() -> Screens.texts(root).contains("骨髓瘤诊疗进展"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.containsAll(List.of("未完成", "已完成", "进行中", "未开始", "主题待定",
                "2024年05月01日 14:00 - 15:30", "赵医生", "3期")));
        // The states of all requests are collected, so the set equals {1, 2} only if both tabs
        // asked, and each request is checked for item 22 and page 1.
        Set<Integer> states = new HashSet<>();
        for (JSONObject asked : run.server.requests("op:100295")) {
            assertEquals(22, asked.getInt("item_id"));
            assertEquals(1, asked.getInt("page_index"));
            states.add(asked.getInt("state"));
        }
        assertEquals(Set.of(1, 2), states);

        // the finished tab asks again when shown
        run.server.reset();
        // After the reset the earlier requests are gone, so index 0 below is the request made by
        // showing the tab.
        run.answer("op:100295", new JSONArray().put(new JSONObject().put("etp_course_id", 55).put("scheduing_id", 550)
                .put("course_name", "病例讨论").put("course_num", 2).put("state", 2).put("item_id", 22)
                .put("course_dt", "2024-04-01 14:00:00").put("duration", 60)));
        AppRun.click(hub.findViewById(R.id.fg_project_details_stl), "已完成");
        AppRun.until(() -> Screens.texts(root).contains("病例讨论"));
        assertEquals(1, run.server.requests("op:100295").get(0).getInt("state"));
        // clickRow climbs from the text to the RecyclerView's child, so the row's own click
        // handler runs.
        ElrRun.clickRow(root, "病例讨论");
        Intent detail = run.nextIntent(hub);
        assertEquals(TeachClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        // scheduing_id 550 becomes the schedule-id extra, and etp_course_id 55 becomes the
        // course-id extra.
        assertEquals(550, detail.getIntExtra("extra_data_key_schedule_id", 0));
        assertEquals(55, detail.getIntExtra("extra_data_key_course_id", 0));
    }
}
