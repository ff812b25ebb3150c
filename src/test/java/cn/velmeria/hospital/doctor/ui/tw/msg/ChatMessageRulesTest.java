package cn.velmeria.hospital.doctor.ui.tw.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the chat's messages rest on: long texts, recall, failed sends, live messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ChatMessageRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    /**
     * Builds count characters cycling through 50 code points from '一', each a single char, so the
     * length is count; chars(501) is ten full cycles followed by one '一'.
     */
    private static String chars(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append((char) ('一' + i % 50));
        }
        return text.toString();
    }

    /** The failure mark of the chat row showing this text. */
    private static View failedMark(View root, String text) {
        // findViewById searches a view and its descendants, so climbing from the text stops at the
        // first ancestor whose subtree holds a send_failed view, the row.
        View view = Screens.withText(root, text);
        while (view.findViewById(R.id.send_failed) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.send_failed);
    }

    @Test
    public void textOverFiveHundredCharactersIsUploadedSentAsLongTextAndShownWhole() throws Exception {
        run.server.answer("op:3015", new JSONObject().put("code", 0));
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        String plain = chars(500);
        String longText = chars(501);
        AppRun.type(chat, R.id.content_edit, plain);
        AppRun.click(chat, R.id.send_btn);
        // The second text is typed only after the first send/msg request, so request 0 is the
        // 500-character text and request 1 the long one.
        AppRun.until(() -> run.server.requests("path:send/msg").size() == 1);
        AppRun.type(chat, R.id.content_edit, longText);
        AppRun.click(chat, R.id.send_btn);
        AppRun.until(() -> run.server.requests("path:send/msg").size() == 2);

        // 500 characters still go as type 1. The 501 are uploaded with buss_type 3, the stored
        // file holds the whole UTF-8 text, and type 7 is sent with the stored name in p and the
        // first 300 characters in dct.
        assertEquals("1", run.server.requests("path:send/msg").get(0).getString("msg_type"));
        JSONObject upload = run.server.requests("op:3015").get(0);
        assertEquals(3, upload.getInt("buss_type"));
        String stored = run.server.uploads().get(0);
        assertEquals(longText, new String(run.server.uploaded(stored), "UTF-8"));
        JSONObject sent = run.server.requests("path:send/msg").get(1);
        assertEquals("7", sent.getString("msg_type"));
        JSONObject content = new JSONObject(sent.getString("msg_content"));
        assertEquals(stored, content.getString("p"));
        assertEquals(longText.substring(0, 300), content.getString("dct"));
        AppRun.until(() -> Screens.withText(chat.getWindow().getDecorView(), longText) != null);
    }

    @Test
    public void aLongTextKeepsItsLineBreaksWhenShown() throws Exception {
        run.server.answer("op:3015", new JSONObject().put("code", 0));
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        // 300 + 1 + 201 = 502 characters, past 500, so this goes as a long text; both the upload
        // and the shown row must keep the line break.
        String longText = chars(300) + "\n" + chars(201);
        AppRun.type(chat, R.id.content_edit, longText);
        AppRun.click(chat, R.id.send_btn);
        AppRun.until(() -> !run.server.requests("path:send/msg").isEmpty());

        assertEquals(longText, new String(run.server.uploaded(run.server.uploads().get(0)), "UTF-8"));
        AppRun.until(() -> Screens.withText(chat.getWindow().getDecorView(), longText) != null);
    }

    @Test
    public void textCutBelowTheLimitBeforeItsTrimStaysAsTyped() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        // 1001 characters go over the limit, then 999 replace them; after 500 ms of delayed posts
        // the field must still hold the 999, untouched by any trim the longer text set off.
        AppRun.type(chat, R.id.content_edit, chars(1001));
        AppRun.type(chat, R.id.content_edit, chars(999));
        TwRun.pass(500);
        assertEquals(chars(999), ((EditText) chat.findViewById(R.id.content_edit)).getText().toString());
    }

    @Test
    public void ownMessageIsRecalled() throws Exception {
        run.server.answer("path:msg/recall", new JSONObject().put("code", 0).put("message", "ok"));
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        AppRun.type(chat, R.id.content_edit, "发错了");
        AppRun.click(chat, R.id.send_btn);
        AppRun.until(() -> !run.server.requests("path:send/msg").isEmpty());
        AppRun.settle();

        // The long press on the row opens a menu dialog whose 撤回 item asks for the recall.
        TwRun.longPress(chat.getWindow().getDecorView(), "发错了");
        Dialog menu = AppRun.latestDialog();
        AppRun.click(menu.getWindow().getDecorView(), "撤回");
        TwRun.waitFor(chat, "你撤回了一条消息");
        assertEquals("20", run.server.requests("path:msg/recall").get(0).getString("msg_id"));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recallAfterTwoMinutesIsRefused() throws Exception {
        // Recall is answered with error -806; the toast shows 超过2分钟的消息不能撤回 rather than the
        // server's timeout text, and the message stays shown.
        run.server.answerError("path:msg/recall", -806, "timeout");
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        AppRun.type(chat, R.id.content_edit, "早先的消息");
        AppRun.click(chat, R.id.send_btn);
        AppRun.until(() -> !run.server.requests("path:send/msg").isEmpty());
        AppRun.settle();

        TwRun.longPress(chat.getWindow().getDecorView(), "早先的消息");
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "撤回");
        AppRun.until(() -> !run.server.requests("path:msg/recall").isEmpty());
        AppRun.settle();
        assertEquals("超过2分钟的消息不能撤回", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("早先的消息"));
    }

    @Test
    public void failedSendIsMarkedFailed() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        // The send error is set after the chat has opened; of the two texts, only the row of 没发出去
        // must end up with a visible failure mark.
        run.server.answerError("path:send/msg", 1010003, "failed");
        AppRun.type(chat, R.id.content_edit, "发出去了");
        AppRun.click(chat, R.id.send_btn);
        AppRun.until(() -> !run.server.requests("path:send/msg").isEmpty());
        AppRun.type(chat, R.id.content_edit, "没发出去");
        AppRun.click(chat, R.id.send_btn);
        AppRun.until(() -> run.server.requests("path:send/msg").size() == 2);
        AppRun.until(() -> failedMark(chat.getWindow().getDecorView(), "没发出去").isShown());
        assertFalse(failedMark(chat.getWindow().getDecorView(), "发出去了").isShown());
    }

    @Test
    public void patientMessageOfTheOpenChatShowsAndIsNotUnread() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        // The frame is pushed only once a socket client is connected, so it has a receiver.
        AppRun.until(() -> run.server.socketConnections() > 0);
        run.server.pushSocket(TwRun.frame(31, 2001, 1, new JSONObject().put("iid", "3001").put("aid", 2001)
                .put("ct", "发烧三十八度")));
        TwRun.waitFor(chat, "发烧三十八度");
        // -1 stands for no answer yet; the loop reloads until the session reports 0 unread, which
        // holds because the chat of 3001 is open.
        int[] unread = {-1};
        AppApplication.getInstance().getManager(MsgManager.class).getMsgCache().loadSession("3001", (code, session) -> unread[0] = session.getUnreadCount());
        AppRun.until(() -> unread[0] == 0);
    }

    @Test
    public void inquiryCardWithoutASourceHidesTheSourceLine() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        // The card is the row of the start message TwRun.chat adds, found by its 头痛三天 text; its
        // from line must be GONE.
        View card = TwRun.row(chat.getWindow().getDecorView(), "头痛三天");

        assertEquals(View.GONE, card.findViewById(R.id.from).getVisibility());
    }
}
