/*
 * Checks the home page's inquiry tab on a fixed 360 by 800 dp screen. Sessions come either from
 * the sync answer on path:doctor/msg/list or from messages stored at login, and path:im/info
 * describes inquiry 3001's patient. Each test waits for the patient's name before checking. The
 * first test then checks the last message, the sync request's doctor id, and that a tap opens
 * MsgDetailActivity with the inquiry id. The second checks that stored sessions are listed and
 * that the tab title counts one unread session.
 */
package cn.velmeria.hospital.doctor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home page's inquiry tab lists the inquiry sessions with their unread state, and a
 * tap opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquirySessionsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void sessionsOfTheSyncShowAndOpenTheChat() throws Exception {
        // Message times are offsets from TwRun.now, so the start message comes 100 seconds before
        // the text.
        long now = TwRun.now();
        run.server.answer("path:doctor/msg/list", TwRun.sync(run,
                TwRun.start(11, "3001", 2001, "李四", now - 300),
                TwRun.text(12, "3001", 2001, TwRun.DOCTOR, "医生你好", now - 200)));
        run.server.answer("path:im/info", TwRun.inquiry("3001", 2001, "李四", 1));
        TwRun.login(run);
        Activity main = run.open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.fg_home_page_inquisition_rv);
        TwRun.waitFor(main, "李四");

        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("医生你好"));
        assertTrue(Screens.texts(list).contains("2"));
        // The sync request must carry the logged-in doctor's id 1001.
        assertEquals(1001, run.server.requests("path:doctor/msg/list").get(0).getInt("doc_id"));

        AppRun.click(list.getChildAt(0));
        Intent chat = run.nextIntent(main);
        assertEquals(MsgDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The inquiry id is passed as the string "3001", not as a number.
        assertEquals("3001", chat.getStringExtra("key_inquiry_id"));
    }

    @Test
    public void sessionsStoredBeforeTheHomeOpensAreListedAndTheTabCountsTheUnreadOnes() throws Exception {
        long now = TwRun.now();
        run.server.answer("path:im/info", TwRun.inquiry("3001", 2001, "李四", 1));
        // Session 3002 holds only a message sent by the doctor to patient 2009.
        TwRun.loginWith(run, TwRun.start(11, "3001", 2001, "李四", now - 300),
                TwRun.text(21, "3002", TwRun.DOCTOR, 2009, "记得复诊", now - 100));
        Activity main = run.open(MainActivity.class);
        TwRun.waitFor(main, "李四");
        TwRun.waitFor(main, "记得复诊");
        // one session has unread messages, the other only the doctor's own
        TwRun.waitFor(main, "问诊(1)");
    }
}
