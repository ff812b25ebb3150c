/*
 * Drives a chat through the recommend flow against recorded server answers. It opens the recommend
 * screen from the chat's more panel, switches tabs and back, taps a doctor and confirms the
 * dialog, then hands the result back to the chat. It then checks three things: the message request
 * the app sent, the card fields inside that message, and that the doctor list was asked for page
 * 1.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The doctor recommends another doctor to the patient; the card goes out as a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RecommendDoctorTest {

    /**
     * Created fresh in setUp for each test and stopped in tearDown; its server records the
     * requests the assertions read.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/recommend.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void chosenDoctorIsSentAsACard() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        AppRun.click(chat, R.id.more_btn);
        AppRun.click(chat, R.id.recommend_btn);
        Activity recommend = run.next(chat);
        TwRun.waitFor(recommend, "王医生");
        AppRun.click(recommend, R.id.recommend_list_activity_tab);
        TwRun.waitFor(recommend, "头痛义诊周");
        AppRun.click(recommend, R.id.recommend_list_doctor_tab);
        TwRun.tap(recommend.getWindow().getDecorView(), "王医生");
        Dialog verify = AppRun.latestDialog();
        AppRun.click(verify.findViewById(R.id.dialog_ok));
        // The short pause lets the confirmation finish before the recommend screen's result goes
        // back to the chat; the send request may come later, so the test waits on it.
        TwRun.pass(500);
        TwRun.result(chat, recommend);
        AppRun.until(() -> !run.server.requests("path:send/msg").isEmpty());

        JSONObject sent = run.server.requests("path:send/msg").get(0);
        assertEquals("4", sent.getString("msg_type"));
        // msg_content is itself a JSON string, so it is parsed a second time to reach the card's
        // fields.
        JSONObject card = new JSONObject(sent.getString("msg_content"));
        assertEquals(1002, card.getInt("cdid"));
        assertEquals("王医生", card.getString("cdn"));
        assertEquals("1", run.server.requests("path:doc/app/list").get(0).getString("page"));
        TwRun.waitFor(chat, "王医生");
    }
}
