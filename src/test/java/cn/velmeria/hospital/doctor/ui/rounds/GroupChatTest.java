/*
 * Covers consultation groups on the home call list, a group's chat and its message history, on a
 * run started by RoomRun with the rooms/chat.json records. The first test reaches the call tab and
 * pushes a group message as a signalling event. It then checks that the group rises to the top
 * with a red point, and that opening its chat asks for the group's messages and appointment. It
 * also checks that the history button targets the same group. The second test queues two pages of
 * history and pulls the list down until no further request goes out.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.im.HistoryMessageActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.lang.reflect.Field;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rooms.RoomRun;

/**
 * The consultation groups on the home call list, a group's chat with the messages that
 * arrive, and its history.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * The run for one test, made with its records in setUp, logged in there, and ended by
     * RoomRun.stop.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start().records("rooms/chat.json");
        run.login();
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /** The call list: the main screen's home tab, its page of calls tapped. */
    private MainActivity callList() throws Exception {
        // The tab records are queued before MainActivity opens, so the home page asks for them
        // with answers already in place.
        run.records("main/tabs.json");
        MainActivity main = run.open(MainActivity.class);
        // The click goes to the parent of the "通话" text, since that parent is the tab view that
        // handles the tap.
        AppRun.click((View) Screens.withText(main.findViewById(R.id.fg_home_page_tl), "通话").getParent());
        ViewPager pager = main.findViewById(R.id.fg_home_page_vp);
        // the pager slides to the page frame by frame, as the screen draws
        for (int i = 0; i < 100 && pager.getScrollX() != 2 * pager.getWidth(); i++) {
            // The target scroll of 2 × width is the pager's third page. Each pass moves the clock
            // 16 ms and calls computeScroll so the scroll advances as a drawn frame would. The
            // 100-pass cap limits the loop to 1600 ms of clock time, and the until below then
            // checks the page content.
            MainRun.elapse(16);
            pager.computeScroll();
        }
        // "会诊 3001" comes from the records, so its presence shows the call page has loaded its
        // first list.
        AppRun.until(() -> texts(main).contains("会诊 3001"));
        return main;
    }

    private static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** A group message as the signalling server sends it. */
    private void groupMessage(int groupId, int msgType, long msgId, String content) throws Exception {
        // The payload goes out as a JSON string inside the event, from sender 1002 with a fixed
        // send time. Its message type, id and content are chosen by each caller.
        run.server.pushPpcpEvent("onRecvGroupMsg", 0, new JSONObject().put("_IMid", groupId).put("_msgType", msgType)
                .put("_msgID", msgId).put("_senderID", 1002).put("_sendDT", "2024-05-01 10:30:00")
                .put("_msgContent", content).toString());
    }

    @Test
    public void aGroupWithANewMessageIsMarkedAndItsChatShowsTheMessages() throws Exception {
        MainActivity list = callList();
        View calls = list.findViewById(R.id.fragment_home_consultation_prv);
        // The first op:100614 request is the list load, asking for statuses "0,1,2,4" in pages of
        // 20.
        JSONObject asked = run.server.requests("op:100614").get(0);
        assertEquals("0,1,2,4", asked.getString("status"));
        assertEquals(20, asked.getInt("page_size"));

        // A type-208 message to group 502 for appointment 3002 must bring that group to the first
        // row of the calls list, with its red point shown.
        groupMessage(502, 208, 9003, "{\"aid\":3002,\"role\":1}");
        AppRun.until(() -> texts(list).contains(list.getString(R.string.chat_video_start)));
        assertEquals("会诊 3002", Screens.texts(calls).get(0));
        assertEquals(View.VISIBLE, list.findViewById(R.id.item_im_consult_red_point_v).getVisibility());

        // The chat opens from the group's row, and the next started screen must be ChatActivity.
        RoomRun.clickItem(list.getWindow().getDecorView(), "会诊 3002");
        Activity chat = run.next(list);
        assertEquals(ChatActivity.class, chat.getClass());
        AppRun.until(() -> texts(chat).contains(chat.getString(R.string.chat_issue_advice)));
        List<String> shown = texts(chat);
        assertTrue(shown.contains("主诊医生"));
        assertTrue(shown.contains(chat.getString(R.string.chat_video_start)));
        // Opening the chat asks op:100611 for group 502's messages and op:100612 for appointment
        // 3002.
        assertEquals(502, run.server.requests("op:100611").get(0).getInt("group_id"));
        assertEquals(3002, run.server.requests("op:100612").get(0).getInt("appointment_id"));

        // Pending work runs first so the list has redrawn; after the chat is opened, the red point
        // must be gone.
        AppRun.settle();
        assertEquals(View.GONE, list.findViewById(R.id.item_im_consult_red_point_v).getVisibility());
        // The history screen is not launched here; only its intent is checked, which must carry
        // group id 502.
        AppRun.click(chat.getWindow().getDecorView(), chat.getString(R.string.chat_history));
        Intent history = run.nextIntent(chat);
        assertEquals(HistoryMessageActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(502, history.getIntExtra("extra_data_key_group_id", 0));
    }

    /** The doctor pulls the history list down, as for older messages. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Pulling is done by reading the SwipeRefreshLayout's private mListener field by
        // reflection and calling onRefresh, as a completed drag would. This depends on that field
        // name in the androidx class.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Settling lets the request sent by onRefresh and its answer be handled before the caller
        // checks.
        AppRun.settle();
    }

    @Test
    public void theHistoryPagesBackFromTheOldestMessageShownUntilTheLastPage() throws Exception {
        // The server is reset so that the op:100611 answers queued next are the ones served. The
        // first has is_finish 1 with messages 9012 and 9011; the second has is_finish 0 with
        // message 9010.
        run.server.reset();
        run.server.answer("op:100611", new JSONObject().put("code", 0).put("is_finish", 1).put("data", new JSONArray()
                .put(new JSONObject().put("msg_id", 9012).put("msg_type", 208).put("msg_content", "{}").put("insert_dt", "2024-05-02 10:00:00"))
                .put(new JSONObject().put("msg_id", 9011).put("msg_type", 207).put("msg_content", "{\"role\":6}").put("insert_dt", "2024-05-02 09:00:00"))));
        run.server.answer("op:100611", new JSONObject().put("code", 0).put("is_finish", 0).put("data", new JSONArray()
                .put(new JSONObject().put("msg_id", 9010).put("msg_type", 214).put("msg_content", "{\"role\":1}").put("insert_dt", "2024-05-01 10:00:00"))));
        // History is opened directly for appointment 3002 and group 502, so its first op:100611
        // request takes the first queued page.
        Activity history = run.open(HistoryMessageActivity.class, RoomRun.intentOf(c -> HistoryMessageActivity.launch(c, 3002, 502)));
        AppRun.until(() -> texts(history).contains(history.getString(R.string.chat_video_start)));
        ListView list = history.findViewById(R.id.history_message_list);
        // After the first page, the adapter holds two entries (count − 1 = 1).
        assertEquals(1, list.getAdapter().getCount() - 1);

        SwipeRefreshLayout refresh = history.findViewById(R.id.history_message_list_refresh);
        pull(refresh);
        AppRun.until(() -> texts(history).contains(history.getString(R.string.chat_issue_advice)));
        // The second request pages back from the oldest message shown. Of 9012 (10:00) and 9011
        // (09:00), it sends 9011 with its insert time and group 502.
        JSONObject second = run.server.requests("op:100611").get(1);
        assertEquals(9011, second.getInt("msg_id"));
        assertEquals("2024-05-02 09:00:00", second.getString("insert_dt"));
        assertEquals(502, second.getInt("group_id"));

        // After the page with is_finish 0, another pull sends no request, so the count stays at 2,
        // and the refresh spinner stops.
        pull(refresh);
        assertEquals(2, run.server.requests("op:100611").size());
        assertFalse(refresh.isRefreshing());
    }
}
