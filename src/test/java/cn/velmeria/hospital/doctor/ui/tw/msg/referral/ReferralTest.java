/*
 * Tests the referral flow from a chat. The first test opens the department picker from the more
 * panel, visits the doctor tab and returns, taps a department and enters a description in the
 * dialog. The result then goes back to the chat, and the test checks the advise request and that
 * the app sent no chat message of its own. The second test queues a paged department list whose
 * second page fails once. It checks that the list survives the failure and that the retry still
 * asks for page 2.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The doctor refers the patient to a department, with a description; the referral card
 * shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReferralTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/referral.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void patientIsReferredToADepartment() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1).put("ref_type", 0));
        AppRun.click(chat, R.id.more_btn);
        AppRun.click(chat, R.id.referral_btn);
        Activity select = run.next(chat);
        TwRun.waitFor(select, "神经内科");
        // The department is tapped only after a trip to the doctor tab and back, so the flow also
        // covers returning to the department tab.
        TwRun.tap(select.getWindow().getDecorView(), "转医生");
        TwRun.waitFor(select, "王医生");
        TwRun.tap(select.getWindow().getDecorView(), "转科室");
        TwRun.tap(select.getWindow().getDecorView(), "神经内科");
        Dialog input = AppRun.latestDialog();
        ((android.widget.EditText) input.findViewById(R.id.dialog_input_text)).setText("需要神经内科进一步检查");
        AppRun.click(input.findViewById(R.id.dialog_ok));
        TwRun.pass(500);
        TwRun.result(chat, select);
        TwRun.waitFor(chat, "头痛、眩晕");

        JSONObject advise = run.server.requests("path:referral/advise").get(0);
        assertEquals("3001", advise.getString("inquiry_id"));
        assertEquals(31, advise.getInt("ref_dept_id"));
        assertEquals("需要神经内科进一步检查", advise.getString("ref_desc"));
        // the server posts the referral card itself; the app only keeps its copy under the id it got
        assertTrue(run.server.requests("path:send/msg").isEmpty());
    }

    @Test
    public void aFailedNextPageOfDepartmentsKeepsTheListAndIsAskedForAgain() throws Exception {
        // Drops the recorded answers, so the department route serves only the queue below, in the
        // order queued, as the assertions assume.
        run.server.reset();
        // total 2 with one row per page means the list has to ask for a second page.
        JSONObject first = new JSONObject().put("code", 0).put("total", 2).put("list", new JSONArray()
                .put(new JSONObject().put("department_id", 31).put("department_name", "神经内科")));
        // The first page is queued twice ahead of the failure; asked below counts whatever the
        // opening requested, so the indexes that follow do not depend on how many loads that was.
        run.server.answer("path:doctor/department/list", first);
        run.server.answer("path:doctor/department/list", first);
        run.server.answerError("path:doctor/department/list", 500, "服务器繁忙");
        run.server.answer("path:doctor/department/list", new JSONObject().put("code", 0).put("total", 2).put("list",
                new JSONArray().put(new JSONObject().put("department_id", 32).put("department_name", "心内科"))));
        Activity select = TwRun.openFrom(run, host -> SelectDepartmentActivity.start(host, 1));
        TwRun.waitFor(select, "神经内科");
        int asked = run.server.requests("path:doctor/department/list").size();
        DrRun.swipeUp(select.findViewById(R.id.select_department_smart_refresh_layout));
        // The wait is on the request count, not on the list, because the failed page adds no rows
        // to wait for.
        AppRun.until(() -> run.server.requests("path:doctor/department/list").size() == asked + 1);
        AppRun.settle();
        // After the failure, the first page's row must still be shown.
        assertTrue(Screens.texts(select.findViewById(R.id.rv_select_department)).contains("神经内科"));

        DrRun.swipeUp(select.findViewById(R.id.select_department_smart_refresh_layout));
        TwRun.waitFor(select, "心内科");
        // Index asked is the failed request, so asked + 1 is the retry; it must ask for page 2
        // again, which means the failed page was not counted as loaded.
        assertEquals(2, run.server.requests("path:doctor/department/list").get(asked + 1).getInt("page"));
    }
}
