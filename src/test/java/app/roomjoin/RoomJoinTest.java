/*
 * Drives the app through RoomRun and AppRun with a local server. A room id reaches the main screen
 * after login, either directly or from a deep link, and each test checks what follows: the next
 * screen opened (teaching room, rounds room or browser for a live), the dialogs or toasts shown,
 * and which routes the server was asked with which ids. Server answers come from the
 * "rooms/join.json" records or from single answers per route set up before the screen opens.
 */
package app.roomjoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.AppStartActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsRoomActivity;
import cn.velmeria.hospital.doctor.ui.teach.TeachRoomActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.utils.EncryptUtils;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rooms.RoomRun;

/**
 * The room id of a meeting link is joined once the doctor is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJoinTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /** The main screen opened with a room id, after the signalling login. */
    private Activity mainWithRoom(int roomId) throws Exception {
        // The test logs in before opening the main screen, because a room id is only joined once
        // the doctor is logged in.
        run.login();
        return run.open(MainActivity.class, RoomRun.intentOf(c -> MainActivity.start(c, roomId)));
    }

    private static JSONObject share(int appointmentId, int meetingId, int liveId, int isMember) throws Exception {
        return new JSONObject().put("appointment_id", appointmentId).put("meeting_id", meetingId).put("live_id", liveId)
                .put("is_member", isMember).put("live_url", "http://live.example/" + liveId);
    }

    @Test
    public void aDoctorLoggingInFromAMeetingLinkIsTakenIntoTheTeachingRoom() throws Exception {
        run.records("rooms/join.json");
        // Logs in on the screen with room id 8001 instead of opening the main screen directly.
        Activity main = RoomRun.loginOnScreen(run, 8001);

        Intent room = run.nextIntent(main);
        assertEquals(TeachRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3001, room.getIntExtra("extra_data_key_appointment_id", 0));
        // doctor 1001 is the appointment's doctor
        assertEquals(3, room.getIntExtra("extra_data_key_user_type", 0));
        assertEquals(77, room.getIntExtra("extra_data_key_schedule_id", 0));
        // The room id 8001 is sent to op:100637 as "appointment_id". The appointment it returns,
        // 3001, is then checked for being closed.
        assertEquals(8001, run.server.requests("op:100637").get(0).getInt("appointment_id"));
        assertEquals(3001, run.server.requests("path:wst-api/course/check/close").get(0).getInt("appointmentId"));
    }

    @Test
    public void anAppointmentWithoutRoomDetailsIsStillJoined() throws Exception {
        // Live id 0 and membership 1, together with an appointment that has only doctor ids and a
        // schedule id, are still enough to open the teaching room.
        run.answer("op:100637", share(3091, 8001, 0, 1));
        run.answer("op:100131", new JSONObject().put("appointment", new JSONObject().put("appointment_id", 3091)
                .put("doctor_user_id", 1001).put("attending_doctor_user_id", 1002).put("scheduing_id", 77)));
        run.records("rooms/join.json");
        Activity main = mainWithRoom(8001);

        assertEquals(TeachRoomActivity.class.getName(), run.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void aClosedRoomOpensOnlyWithItsPassword() throws Exception {
        // Marks the room as closed and gives its password only as the MD5 hex of "2580". The wrong
        // entry "1111" is refused and "2580" is accepted.
        run.answer("path:wst-api/course/check/close", new JSONObject().put("isClose", 1)
                .put("pwd", EncryptUtils.md5HexOfString("2580")));
        run.records("rooms/join.json");
        Activity main = mainWithRoom(8001);
        AppRun.until(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.dialog_join_meeting_pwd_et) != null);
        Dialog pwd = AppRun.latestDialog();

        ((EditText) pwd.findViewById(R.id.dialog_join_meeting_pwd_et)).setText("1111");
        AppRun.click(pwd.findViewById(R.id.dialog_join_meeting_pwd_join_tv));
        // A wrong password shows the tip and keeps the dialog open.
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.dialog_join_meeting_pwd_tip_tv).getVisibility());
        assertTrue(pwd.isShowing());

        ((EditText) pwd.findViewById(R.id.dialog_join_meeting_pwd_et)).setText("2580");
        AppRun.click(pwd.findViewById(R.id.dialog_join_meeting_pwd_join_tv));
        assertFalse(pwd.isShowing());
        assertEquals(TeachRoomActivity.class.getName(), run.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void aLockedRoomKeepsOutWhoIsNotAMember() throws Exception {
        // The share answer sets is_member 0 and the room info sets lock 1. This makes the lock
        // dialog appear, and the close check is never requested.
        run.answer("op:100637", share(3001, 8001, 0, 0));
        run.server.answer("ppcp:getRoomInfo", RoomRun.ppcp("onGetRoomInfo", 0,
                "{\"_roomID\":8001,\"_reserveID\":3001,\"_reserved\":{\"roomNum\":8001,\"lock\":1}}"));
        run.records("rooms/join.json");
        mainWithRoom(8001);
        AppRun.until(() -> AppRun.latestDialog() != null && Screens.texts(AppRun.latestDialog().getWindow().getDecorView())
                .contains("活动房间已锁定，请联系工作人员"));

        assertEquals(8001, run.server.requests("ppcp:getRoomInfo").get(0).getInt("_roomID"));
        assertTrue(run.server.requests("path:wst-api/course/check/close").isEmpty());
    }

    @Test
    public void aLiveIdOpensTheLivePage() throws Exception {
        // The id 9001 matches live_id, so the live page opens instead of a room.
        run.answer("op:100637", share(3001, 8001, 9001, 1));
        Activity main = mainWithRoom(9001);

        Intent live = run.nextIntent(main);
        assertEquals(BrowserActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("http://live.example/9001", live.getStringExtra("extra_data_key_loading_url"));
    }

    @Test
    public void anIdOfNoMeetingOrLiveIsRefused() throws Exception {
        // 7777 is neither the meeting id 8001 nor the live id 9001. The join stops at a toast
        // before op:100131 is requested.
        run.answer("op:100637", share(3001, 8001, 9001, 1));
        mainWithRoom(7777);
        RoomRun.waitForToast("请输入正确的房间ID或直播ID号");

        assertTrue(run.server.requests("op:100131").isEmpty());
    }

    @Test
    public void theRoomOfARoundsOrderOpensTheRoundsRoom() throws Exception {
        // The appointment 600001 is looked up as a rounds order through op:100511. Its
        // launch_doctor_id is the logged-in doctor, which gives user type 1.
        run.answer("op:100637", share(600001, 8002, 0, 1));
        run.answer("op:100511", new JSONObject().put("order_id", 600001).put("room_id", 8002)
                .put("doctor_id", 1002).put("launch_doctor_id", RoomRun.DOCTOR));
        run.answer("path:wst-api/course/check/close", new JSONObject().put("isClose", 0));
        Activity main = mainWithRoom(8002);

        Intent room = run.nextIntent(main);
        assertEquals(RoundsRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(600001, run.server.requests("op:100511").get(0).getInt("order_id"));
        // the doctor who launched the order
        assertEquals(1, room.getIntExtra("extra_data_key_user_type", 0));
    }

    @Test
    public void aLinkToTheRoomTheDoctorIsInSaysSo() throws Exception {
        // The doctor is already in a teaching room, and a link then arrives for it.
        Activity room = RoomRun.teachRoom(run, "rooms/teach.json");
        RoomRun.waitForText(room, "王主任");
        run.records("rooms/join.json");
        // a first link is put aside; the second one is opened
        run.open(AppStartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tnih://clinic.example/main?metting_id=8003")));
        AppRun.click(dialogWith(room.getString(R.string.video_room_h5_to_app_dialog_msg)).getWindow().getDecorView(),
                room.getString(R.string.video_room_h5_to_app_dialog_close));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tnih://clinic.example/main?metting_id=8001"));
        // The same room, 8001, is opened from the second link. The test expects the same-room
        // dialog, and the room screen must stay open.
        run.open(AppStartActivity.class, link);
        Dialog open = dialogWith(room.getString(R.string.video_room_h5_to_app_dialog_msg));
        AppRun.click(open.getWindow().getDecorView(), room.getString(R.string.video_room_h5_to_app_dialog_open));

        AppRun.until(() -> dialogWith(room.getString(R.string.video_room_h5_to_app_same_room_dialog_msg)) != null);
        assertEquals(8001, run.server.requests("op:100637").get(0).getInt("appointment_id"));
        assertFalse(room.isFinishing());
    }

    /** The shown dialog whose texts include this one, or null. */
    private static Dialog dialogWith(String text) {
        // Returns the first showing dialog whose view texts contain the given text, or null. This
        // lets AppRun.until poll for a dialog to appear.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
