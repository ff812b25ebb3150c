/*
 * Drives the expert-opinion screen against canned server answers. The first test picks a picture,
 * types an opinion and submits, then checks the sent request, the toast, the detail screen opened
 * next and the sticky update event. The second test checks that blank text is refused. Answers are
 * registered before the screen opens, since its labels are asked for while it starts.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdRecordInfoEvent;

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

/**
 * An expert opinion on a referral record, with a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DRIssueOpinionTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * The item id 77 and medical id 301 set here are the values later asserted in the sent request
     * and in the detail screen's extra.
     */
    private DRIssueOpinionActivity openOpinion() throws Exception {
        DRIssueOpinionExtraInfo info = new DRIssueOpinionExtraInfo();
        info.setItemId(77);
        info.setOrderId(501);
        info.setMedicalId(301);
        return run.open(DRIssueOpinionActivity.class, DrRun.screen(DRIssueOpinionActivity.class, info));
    }

    @Test
    public void issueAnOpinionWithAPicture() throws Exception {
        // Of these two labels only the second has the key expert_opinion, and its conf_id 31 is
        // the sub_type the submit is expected to send.
        run.answer("op:101004", new JSONArray("[{\"conf_id\":21,\"conf_name\":\"检查报告\",\"conf_key\":\"\"},"
                + "{\"conf_id\":31,\"conf_name\":\"专家意见\",\"conf_key\":\"expert_opinion\"}]"));
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:101007", new JSONObject("{\"item_id\":77,\"medical_id\":301,\"record_id\":46,\"detail_id\":8}"));
        DRIssueOpinionActivity screen = openOpinion();
        // Waiting for the label text makes sure the label list has loaded before the picture grid
        // is touched.
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("专家意见"));
        DrRun.clickCell((GridView) screen.findViewById(R.id.activity_dr_issue_opinion_materials_sgv), 0, R.id.item_iv);
        DrRun.pickPicture(screen);
        AppRun.until(() -> run.server.uploads().size() == 1);
        // Settling after the upload lets its result reach the screen before the text is typed and
        // the form submitted.
        AppRun.settle();
        AppRun.type(screen, R.id.activity_dr_issue_opinion_content_et, "建议上转心内科");
        AppRun.click(screen, R.id.activity_dr_issue_opinion_sure_btn);
        Intent detail = run.nextIntent(screen);

        JSONObject sent = run.server.requests("op:101007").get(0);
        assertEquals(77, sent.getInt("item_id"));
        assertEquals(301, sent.getInt("medical_id"));
        assertEquals(31, sent.getInt("sub_type"));
        assertEquals("建议上转心内科", sent.getString("content"));
        assertEquals(run.server.uploads().get(0), sent.getString("material_list"));
        DrRun.waitForToast("出具意见成功");
        assertEquals(DRMedicalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(301, ((DRMedicalDetailExtraInfo) detail.getSerializableExtra("extra_data_key_extra_data")).getMedicalId());
        assertTrue(screen.isFinishing());
        // Removing the sticky event both reads it and clears it, so it cannot leak into a later
        // test.
        DRUpdRecordInfoEvent event = EventBus.getDefault().removeStickyEvent(DRUpdRecordInfoEvent.class);
        assertEquals(301, event.getMedicalId());
    }

    @Test
    public void anEmptyOpinionIsNotSent() throws Exception {
        run.answer("op:101004", new JSONArray());
        DRIssueOpinionActivity screen = openOpinion();
        // Two spaces count as empty, so the screen shows a prompt and the list of opinion requests
        // stays empty.
        AppRun.type(screen, R.id.activity_dr_issue_opinion_content_et, "  ");
        AppRun.click(screen, R.id.activity_dr_issue_opinion_sure_btn);
        DrRun.waitForToast("请输入内容");
        assertTrue(run.server.requests("op:101007").isEmpty());
    }
}
