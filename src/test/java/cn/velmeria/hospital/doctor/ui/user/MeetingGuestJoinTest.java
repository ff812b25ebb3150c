/*
 * Follows a guest who arrives at the login screen from a meeting link. The first dialog takes the
 * phone and a code, and it can be followed by a second dialog that asks for a display name. After
 * that the guest goes to the main screen with the meeting's room id. Every test starts a room run
 * with the meeting replies recorded, and some tests reset the server and register their own reply
 * before they record the file again. The field login is set by meetingDialog(), so tests that read
 * the next intent from it must open the dialog first.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rooms.RoomRun;

/**
 * A guest joins the meeting of a link with the phone, the meeting code and a display name.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingGuestJoinTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // The meeting replies are recorded once per test; the tests that need a different reply
        // clear them and record them again.
        run = RoomRun.start().records("rooms/meeting.json");
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /**
     * This is the login screen behind the dialogs, and the intent that leaves for the main screen
     * is read from it.
     */
    private Activity login;

    /** The login screen opened from a meeting link shows the meeting dialog at once. */
    private Dialog meetingDialog() throws Exception {
        // The room id 8001 passed here is the one later expected as an extra on the intent to the
        // main screen.
        login = run.open(LoginMessageActivity.class, RoomRun.intentOf(c -> LoginMessageActivity.start(c, 8001)));
        return AppRun.latestDialog();
    }

    /**
     * The text is set directly on the dialog's field, because the dialog is not part of the
     * activity's own view tree that AppRun.type works on.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aGuestJoinsWithTheMeetingCodeAndANameAndGoesToTheMeeting() throws Exception {
        Dialog dialog = meetingDialog();
        type(dialog, R.id.dialog_login_meeting_input_view_phone_et, "13900000000");
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_get_code_btn));
        // The code request is sent asynchronously, so the test waits until the server has recorded
        // it before it types the code.
        AppRun.until(() -> !run.server.requests("path:wst-api/account/sms/code").isEmpty());
        type(dialog, R.id.dialog_login_meeting_input_view_code_et, "5566");
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_join_btn));
        // The name dialog replaces the first dialog, so the test waits until the latest dialog is
        // a different one and holds the name field.
        AppRun.until(() -> AppRun.latestDialog() != dialog && AppRun.latestDialog().findViewById(R.id.dialog_login_meeting_name_input_view_name_et) != null);

        Dialog name = AppRun.latestDialog();
        assertFalse(dialog.isShowing());
        // The name field is prefilled with a label that ends in the user id 2002, the same id the
        // join reply gave and the name request sends later.
        assertEquals("访客2002", ((EditText) name.findViewById(R.id.dialog_login_meeting_name_input_view_name_et)).getText().toString());
        type(name, R.id.dialog_login_meeting_name_input_view_name_et, "李医生");
        AppRun.click(name.findViewById(R.id.dialog_login_meeting_name_input_view_join_btn));
        Intent main = run.nextIntent(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(8001, main.getIntExtra("_KEY_TO_QUERY_ROOM_ID_", 0));
        assertTrue(login.isFinishing());

        JSONObject code = run.server.requests("path:wst-api/account/sms/code").get(0);
        assertEquals("13900000000", code.getString("phone"));
        // The same token is sent with the code request and with the login below, so the two
        // requests are tied to one meeting session.
        assertEquals("tk-77", code.getString("token"));
        JSONObject join = run.server.requests("path:wst-api/account/login/meeting").get(0);
        assertEquals(2002, join.getInt("userId"));
        assertEquals("5566", join.getString("code"));
        assertEquals("tk-77", join.getString("token"));
        JSONObject setName = run.server.requests("path:wst-api/account/user/name").get(0);
        assertEquals("李医生", setName.getString("name"));
        assertEquals(2002, setName.getInt("userId"));
    }

    @Test
    public void aWrongMeetingCodeShowsTheCodeTipAndTheDialogStays() throws Exception {
        // Resetting drops the replies from setUp, so the error for the meeting login is registered
        // before the file is recorded again.
        run.server.reset();
        run.server.answerError("path:wst-api/account/login/meeting", 10000, "验证码错误");
        run.records("rooms/meeting.json");
        Dialog dialog = meetingDialog();
        type(dialog, R.id.dialog_login_meeting_input_view_phone_et, "13900000000");
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_get_code_btn));
        AppRun.until(() -> !run.server.requests("path:wst-api/account/sms/code").isEmpty());
        type(dialog, R.id.dialog_login_meeting_input_view_code_et, "1111");
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_join_btn));
        AppRun.until(() -> !run.server.requests("path:wst-api/account/login/meeting").isEmpty());
        AppRun.settle();

        // A wrong code keeps the first dialog open and shows the code tip under its field, and the
        // app login step is never reached.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_login_meeting_input_view_code_tip_tv).getVisibility());
        assertTrue(run.server.requests("ppcp:login").isEmpty());
    }

    @Test
    public void joiningBeforeACodeWasSentAsksForTheCodeAndSendsNothing() throws Exception {
        Dialog dialog = meetingDialog();
        // With an empty phone, the get-code button only shows the phone tip.
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_get_code_btn));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_login_meeting_input_view_phone_tip_tv).getVisibility());

        type(dialog, R.id.dialog_login_meeting_input_view_phone_et, "13900000000");
        type(dialog, R.id.dialog_login_meeting_input_view_code_et, "5566");
        // A code is typed but was never requested, so joining shows the code tip instead of
        // sending anything.
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_join_btn));

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_login_meeting_input_view_code_tip_tv).getVisibility());
        assertTrue(run.server.requests("path:wst-api/account/sms/token").isEmpty());
        assertTrue(run.server.requests("path:wst-api/account/login/meeting").isEmpty());
    }

    @Test
    public void aGuestWhoIsNotAUserOfRoleOneIsNotAskedForAName() throws Exception {
        run.server.reset();
        // This join reply carries account type 2, which is the case in which the name dialog is
        // skipped.
        run.server.answer("path:wst-api/account/login/meeting", new JSONObject("{\"code\":0,\"data\":{\"userId\":2003,"
                + "\"accountType\":2,\"name\":\"王医生\",\"loginAuthKey\":\"key-2003\",\"pesIP\":2130706433,\"pesPort\":7000}}"));
        run.records("rooms/meeting.json");
        Dialog dialog = meetingDialog();
        type(dialog, R.id.dialog_login_meeting_input_view_phone_et, "13900000001");
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_get_code_btn));
        AppRun.until(() -> !run.server.requests("path:wst-api/account/sms/code").isEmpty());
        type(dialog, R.id.dialog_login_meeting_input_view_code_et, "5566");
        AppRun.click(dialog.findViewById(R.id.dialog_login_meeting_input_view_join_btn));

        // Without the name step, the join goes straight on to the main screen and no name request
        // is sent.
        Intent main = run.nextIntent(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(run.server.requests("path:wst-api/account/user/name").isEmpty());
    }
}
