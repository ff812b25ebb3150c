/*
 * Checks the message centre reached from the user centre. Messages arrive as pushed signalling
 * events, are stored by the app, read back through MessageManager and listed on screen, and are
 * marked read by a tap on a row or by the mark-all button. states() reads the stored message
 * states and list() finds the list view; both are what the assertions rest on. Each test starts
 * from reset singletons and the main/tabs.json records.
 */
package cn.velmeria.hospital.doctor.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.database.DoctorDatabaseHelper;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.ui.consult.remote.ConsultVideoActivity;
import cn.velmeria.hospital.doctor.ui.user.UserRun;

import java.util.ArrayList;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message centre of the user centre — the messages the server sent, one or all
 * marked read, and the screen an appointment notice opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessageCentreTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("main/tabs.json");
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The states of the stored messages, newest first, as the message manager reads them. */
    private static List<Integer> states() throws InterruptedException {
        // Filled inside the callback of getAllMessage; the one-element array gives the lambda a
        // flag it can set, and AppRun.until waits on that flag before the list is returned.
        List<Integer> states = new ArrayList<>();
        boolean[] done = {false};
        // 1001 is the doctor that openMain logs in, so only that receiver's messages are read.
        AppApplication.getInstance().getManager(MessageManager.class).getAllMessage(1001, messages -> {
            for (BaseMessageInfo message : messages) {
                states.add(message.getMsgState());
            }
            done[0] = true;
        });
        AppRun.until(() -> done[0]);
        return states;
    }

    /**
     * The refresh view holds the ListView among other children, so its children are scanned for
     * the first ListView; if there is none the test fails with an AssertionError.
     */
    private static ListView list(Activity centre) {
        ViewGroup refresh = centre.findViewById(R.id.activity_message_all_prv);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ListView) {
                return (ListView) refresh.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void theMessagesAreListedAndAnAppointmentNoticeOpensTheConsultations() throws Exception {
        // A message of another doctor on this phone: the centre counts this doctor's alone.
        ContentValues other = new ContentValues();
        other.put("recver_id", 1002);
        other.put("msg_content", "{\"_msgType\":91,\"_senderID\":2001,\"_msgContent\":\"另一位医生的消息\"}");
        other.put("msg_state", 3);
        // The row goes straight into t_message_info, bypassing the signalling path, with receiver
        // 1002 instead of the logged-in doctor.
        DoctorDatabaseHelper.getInstance().getWritableDatabase().insert("t_message_info", null, other);
        MainActivity main = UserRun.openUserCentre(run);
        // Types 41 and 91 are pushed in that order; the wait below ends once two messages are
        // stored for doctor 1001, which also shows the 1002 row is not counted.
        run.server.pushPpcpEvent("onSendAction", 0, "{\"_msgType\":41,\"_senderID\":2001,\"_appointmentID\":8801,\"_msgContent\":\"会诊预约已确认\"}");
        run.server.pushPpcpEvent("onSendAction", 0, "{\"_msgType\":91,\"_senderID\":2001,\"_msgContent\":\"平台维护通知\"}");
        AppRun.until(() -> {
            try {
                // states() waits on the looper and throws InterruptedException, which the supplier
                // cannot pass on, so it is wrapped in an AssertionError.
                return states().size() == 2;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        Activity centre = UserRun.openMenu(run, main, "消息中心");
        MainRun.waitForText(list(centre), "会诊预约已确认");
        // The newest message is listed first: the type 91 notice above the appointment notice,
        // each followed by its kind label.
        assertEquals(List.of("消息", "全部已读", "平台维护通知", "系统消息", "会诊预约已确认", "会诊通知"), Screens.texts(centre.getWindow().getDecorView()));

        // Child 1 is the appointment notice row. After the tap, ConsultVideoActivity is started,
        // that message reads state 4 and the newer notice still reads 3.
        AppRun.click(list(centre).getChildAt(1));
        assertEquals(ConsultVideoActivity.class.getName(), run.nextIntent(centre).getComponent().getClassName());
        assertEquals(List.of(3, 4), states());

        AppRun.click(centre.getWindow().getDecorView(), "全部已读");
        // Mark-all raises the remaining message to state 4 as well.
        assertEquals(List.of(4, 4), states());
    }

    @Test
    public void withoutMessagesTheCentreShowsItsEmptyIcon() throws Exception {
        Activity centre = UserRun.openMenu(run, UserRun.openUserCentre(run), "消息中心");
        AppRun.settle();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.activity_message_all_message_null_icv).getVisibility());
        // Header and footer views are subtracted from the adapter count, so only message rows are
        // required to be zero.
        assertEquals(0, list(centre).getAdapter().getCount() - list(centre).getHeaderViewsCount() - list(centre).getFooterViewsCount());
    }
}
