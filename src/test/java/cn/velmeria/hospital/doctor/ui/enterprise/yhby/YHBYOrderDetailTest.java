/*
 * Reads a complete YHBY order detail, reached the way a user reaches it. openOrder logs in, opens
 * the project hub for item 51 with a project parsed from JSON, waits for order 7001 in the hub's
 * list and taps that row. The test then checks the texts the order shows, and the list and detail
 * requests with their item and order ids. It also follows the join dialog to ChatActivity, with
 * role 3 in the join request, and the room icon to RoundsRoomActivity, carrying the order id and
 * course user type 3.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsRoomActivity;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An enterprise order from the project's unfinished list: its patient, members, fields
 * and cases; joining its chat group, and opening its room.
 */
@RunWith(RobolectricTestRunner.class)
public class YHBYOrderDetailTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DcRun.start();
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    /** The hub of a YHBY project (intro picture 1), as the group list opens it, and its first order. */
    static YHBYOrderDetailActivity openOrder(AppRun run) throws Exception {
        DcRun.login(run);
        // The project is mapped by JsonHelper, as a server answer would be; item_id 51 is the id
        // the hub's list request is expected to carry.
        DCProjectInfo project = JsonHelper.toObject(new JSONObject("{\"item_id\":51,\"item_name\":\"白血病会诊\","
                + "\"item_type\":12,\"intro_img\":1,\"self_join\":1,\"fill_in_info\":{\"file_id\":0}}"), DCProjectInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCProjectDetaislActivity.class)
                .putExtra("extra_data_key_project_info", project);
        Activity hub = run.open(DCProjectDetaislActivity.class, intent);
        // The list loads asynchronously, so the row is awaited by its text before clicking.
        AppRun.until(() -> Screens.withText(hub.getWindow().getDecorView(), "就诊编号:7001") != null);
        DcRun.clickRow(hub.findViewById(R.id.fg_door_refeeal_rv), "就诊编号:7001");
        return (YHBYOrderDetailActivity) run.next(hub);
    }

    @Test
    public void readAnOrderJoinItsChatAndOpenItsRoom() throws Exception {
        run.records("yhby/order.json");
        YHBYOrderDetailActivity order = openOrder(run);
        View root = order.getWindow().getDecorView();
        AppRun.until(() -> Screens.texts(root).contains("急性白血病"));
        List<String> texts = Screens.texts(root);
        // The list of texts is the assertion message, so a failure prints everything the screen
        // showed.
        assertTrue(texts.toString(), texts.containsAll(List.of("7001", "待会诊", "远程会诊", "张医生 市一医院 血液科",
                "周医生 县人民医院 内科", "钱助理", "赵六 男 56岁", "会诊时间：2024-02-01", "周医生")));
        // both tabs ask at once: the unfinished tab's request is the one with complete 0
        boolean unfinishedListed = false;
        for (JSONObject listed : run.server.requests("op:100193")) {
            // The |= keeps the flag true once any request matches, whichever order the two tabs'
            // requests arrived in.
            unfinishedListed |= listed.getInt("item_id") == 51 && listed.getInt("complete") == 0;
        }
        assertTrue(unfinishedListed);
        assertEquals(7001, run.server.requests("op:100195").get(0).getInt("order_id"));

        AppRun.click(order, R.id.activity_yhby_order_detail_im_iv);
        View ask = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.until(() -> Screens.texts(ask).contains("是否加入病程沟通组"));
        AppRun.click(ask, "加入");
        Intent chat = run.nextIntent(order);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The membership check (op:100612) runs before the join (op:100613), and both must name
        // order 7001.
        assertEquals(7001, run.server.requests("op:100612").get(0).getInt("order_id"));
        JSONObject joined = run.server.requests("op:100613").get(0);
        assertEquals(7001, joined.getInt("order_id"));
        // Role 3 in the join request and course user type 3 for the room are expected to match.
        assertEquals(3, joined.getInt("role"));

        AppRun.click(order, R.id.activity_yhby_order_detail_room_iv);
        Intent room = run.nextIntent(order);
        assertEquals(RoundsRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(7001, room.getIntExtra("extra_data_key_order_id", 0));
        assertEquals(3, room.getIntExtra("extra_data_key_course_user_type", 0));
    }
}
