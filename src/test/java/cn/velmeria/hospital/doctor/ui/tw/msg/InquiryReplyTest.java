package cn.velmeria.hospital.doctor.ui.tw.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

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
 * The doctor replies to a text inquiry in its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquiryReplyTest {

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
    public void doctorRepliesWithText() throws Exception {
        long now = TwRun.now();
        run.server.answer("path:im/info", TwRun.inquiry("3001", 2001, "李四", 1));
        run.server.answer("path:doctor/info", TwRun.doctorInfo());
        run.answer("path:doc/rest/time", null);
        TwRun.loginWith(run, TwRun.start(11, "3001", 2001, "李四", now - 300),
                TwRun.text(12, "3001", 2001, TwRun.DOCTOR, "医生你好", now - 200));
        run.server.answer("path:send/msg", new JSONObject().put("code", 0).put("msg_id", "13"));

        MsgDetailActivity chat = TwRun.openFrom(run, c -> MsgDetailActivity.start(c, "3001"));
        android.widget.ListView lv = chat.findViewById(R.id.msg_detail_listView);
        AppRun.settle();
        TwRun.waitFor(chat, "医生你好");
        AppRun.type(chat, R.id.content_edit, "请问发烧吗");
        AppRun.click(chat, R.id.send_btn);
        AppRun.until(() -> !run.server.requests("path:send/msg").isEmpty());
        AppRun.settle();

        JSONObject sent = run.server.requests("path:send/msg").get(0);
        assertEquals("3001", sent.getString("inquiry_id"));
        assertEquals("1", sent.getString("msg_type"));
        assertEquals("请问发烧吗", new JSONObject(sent.getString("msg_content")).getString("ct"));
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("请问发烧吗"));
    }
}
