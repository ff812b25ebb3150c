/*
 * Checks, against records from tw/dossier.json, that tapping the patient's avatar in a chat opens
 * the dossier of past inquiries, and that making a past case public sends that case's inquiry id.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.dossier;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the chat the doctor opens the patient's dossier of past inquiries and makes one of
 * his cases public.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PatientDossierTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/dossier.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void dossierListsPastInquiriesAndMakesACasePublic() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1),
                TwRun.text(12, "3001", 2001, TwRun.DOCTOR, "医生你好", TwRun.now() - 200));
        TwRun.waitFor(chat, "医生你好");
        android.widget.ListView list = chat.findViewById(R.id.msg_detail_listView);
        // The newest message is the last child of the list, and its avatar is the view that opens
        // the dossier.
        AppRun.click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msg_avatar));
        Activity dossier = run.next(chat);
        TwRun.waitFor(dossier, "偏头痛");
        // The dossier list request carries patient id 501 from the records, not the user id 2001
        // the chat was opened with.
        assertEquals(501, run.server.requests("path:patient/archives/list").get(0).getInt("patient_id"));

        AppRun.click(dossier.getWindow().getDecorView(), "公开病例");
        TwRun.waitFor(dossier, "取消公开病例");
        // The publish request is recorded under the op:1 route and names past inquiry 2990, not
        // the open chat's 3001; the button changing to 取消公开病例 shows the answer was applied.
        JSONObject sent = run.server.requests("op:1").get(0);
        assertEquals("2990", sent.getString("inquiry_id"));
    }
}
