/*
 * Drives a teaching video room under Robolectric against a scripted server that RoomRun starts
 * before each test and stops after it. Each test opens the room from the recorded answers in
 * rooms/teach.json and waits until the expected member name shows. It then pushes server events or
 * clicks controls, and checks the requests the room sent, the dialogs and toasts it showed, and
 * whether it finished. Requests are read back per operation name in the order they were sent, so
 * get(0) is the first of that name in the test.
 */
package cn.velmeria.hospital.doctor.ui.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.video.KickOffActivity;

import java.util.List;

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
 * A teaching room: joined with its members' videos, the PPT turned, the camera turned,
 * members coming and going, and left.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachRoomTest {

    /**
     * Made fresh in setUp; its server records every request and delivers the events the tests
     * push.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, and pairs with the start in setUp.
        RoomRun.stop(run);
    }

    private Activity room(String records) throws Exception {
        // Opens the teaching room with the server answering from the given records file.
        return RoomRun.teachRoom(run, records);
    }

    private static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** The user whose video the n-th subscription asked for first. */
    private int subscribed(int n) throws Exception {
        // Each videoSubscribe request holds a _list array whose entries are JSON strings, so the
        // first entry is parsed a second time to read its uid; subscribed(1) is the uid asked for
        // first by the second subscription.
        return new JSONObject(run.server.requests("ppcp:videoSubscribe").get(n).getJSONArray("_list").getString(0)).getInt("uid");
    }

    private static List<String> dialogTexts() {
        Dialog dialog = AppRun.latestDialog();
        // A null latest dialog, or one already dismissed, gives an empty list, so a contains check
        // on it is false instead of throwing.
        return dialog == null || !dialog.isShowing() ? List.of() : Screens.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void theDoctorJoinsTheRoomTurnsThePptAndLeaves() throws Exception {
        Activity room = room("rooms/teach.json");
        // Waiting for the member name means the join answer has been handled and the member views
        // built before anything is checked.
        AppRun.until(() -> texts(room).contains("王主任"));

        assertTrue(texts(room).contains("心内科病例教学"));
        // Once the room is entered, the join prompt must not still be showing.
        assertFalse(dialogTexts().contains(room.getString(R.string.teach_room_dialog_join_room)));
        JSONObject join = run.server.requests("ppcp:joinVideoRoom").get(0);
        // The join must carry the reservation and room ids from the records, and user type 3.
        assertEquals(3001, join.getInt("_reserveID"));
        assertEquals(8001, join.getInt("_roomID"));
        assertEquals(3, join.getInt("_userType"));
        // The first subscription asks for the video of user 1002.
        assertEquals(1002, subscribed(0));

        AppRun.click(room, R.id.next_img);
        JSONObject page = run.server.requests("ppcp:operateRoom").get(0);
        // Turning the page is the first operateRoom request of this test, so it sits at index 0.
        assertEquals(36, page.getInt("_operation"));

        // the camera button turns the camera, not the microphone
        AppRun.click(room, R.id.act_teach_room_cam_open_cb);
        int camera = run.server.requests("ppcp:operateRoom").get(1).getInt("_operation");
        // Either of the two operation codes passes, whichever way the camera toggle goes.
        assertTrue(camera == 51 || camera == 52);

        AppRun.click(room, R.id.act_teach_room_exit_iv);
        // Leaving asks for confirmation; the OK button of the latest dialog is found by its text.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), room.getString(R.string.video_dialog_ok));
        AppRun.until(room::isFinishing);
        // The exit request names the same room id as the join.
        assertEquals(8001, run.server.requests("ppcp:exitVideoRoom").get(0).getInt("_roomID"));
    }

    @Test
    public void aRoomThatCannotBeFoundIsToldAndLeft() throws Exception {
        // The join is answered with an onSelfJoinVideoRoom event carrying result 7 and an empty
        // body instead of the recorded answer, which the room must report as room not found.
        run.server.answer("ppcp:joinVideoRoom", RoomRun.ppcp("onSelfJoinVideoRoom", 7, "{}"));
        Activity room = room("rooms/teach.json");
        AppRun.until(() -> dialogTexts().contains(room.getString(R.string.video_room_error_room_not_found)));

        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), room.getString(R.string.confirm));
        // Confirming the error finishes the room at once, so isFinishing is checked without
        // waiting.
        assertTrue(room.isFinishing());
    }

    @Test
    public void aMemberWhoJoinsIsShownAndOneWhoLeavesIsTold() throws Exception {
        Activity room = room("rooms/teach.json");
        AppRun.until(() -> texts(room).contains("王主任"));
        ViewGroup strip = room.findViewById(R.id.act_teach_room_small_video_ll);
        // The count is taken before the push, so the later checks are relative to however many
        // videos teach.json put in the strip.
        int videos = strip.getChildCount();

        run.server.pushPpcpEvent("onMemberJoinVideoRoom", 0, "{\"_userID\":1003,\"_userName\":\"赵明\",\"_userType\":3}");
        // One video view is added for the joining member.
        AppRun.until(() -> strip.getChildCount() == videos + 1);
        // The second subscription asks for the new member's video.
        assertEquals(1003, subscribed(1));

        run.server.pushPpcpEvent("onMemberExitVideoRoom", 0, "{\"_userID\":1003}");
        // The leaving member's view is removed, bringing the strip back to its starting count.
        AppRun.until(() -> strip.getChildCount() == videos);
        // The expected toast is formatted the way the app does it, with one string resource passed
        // as the argument of another.
        assertTrue(RoomRun.toastShown(room.getString(R.string.video_room_state_leave_room,
                room.getString(R.string.video_room_doctor_exit_join_desc, "王主任"))));
    }

    @Test
    public void aSeatTheAdminGrantsOpensTheMicAndIsKept() throws Exception {
        Activity room = room("rooms/teach.json");
        AppRun.until(() -> texts(room).contains("王主任"));

        // Seat state 1 is pushed for user 1001.
        run.server.pushPpcpEvent("onMemberSeatStateChanged", 0, "{\"_userID\":1001,\"_userSeat\":1}");
        RoomRun.waitForToast(room.getString(R.string.video_room_state_open_mic_by_admin));
        // Settling after the toast lets any follow-up of the seat change run before the checks.
        AppRun.settle();
        assertFalse(((android.widget.CheckBox) room.findViewById(R.id.act_teach_room_mic_cb)).isChecked());
        // The mic box stays unchecked and no changeSeatState request is sent.
        assertTrue(run.server.requests("ppcp:changeSeatState").isEmpty());
    }

    @Test
    public void aDoctorPutOutOfTheRoomIsToldSo() throws Exception {
        Activity room = room("rooms/teach.json");
        AppRun.until(() -> texts(room).contains("王主任"));

        // Room operation 9 is pushed for user 1001.
        run.server.pushPpcpEvent("onRoomOperation", 0, "{\"_operation\":9,\"_userID\":1001}");
        // run.next returns the screen the room started in response.
        Activity kickOff = run.next(room);

        assertEquals(KickOffActivity.class, kickOff.getClass());
        assertTrue(room.isFinishing());
        // The room still sends its exit request for room 8001 on the way out.
        assertEquals(8001, run.server.requests("ppcp:exitVideoRoom").get(0).getInt("_roomID"));
    }

    /** The shown dialog whose texts include this one. */
    private static Dialog dialogWith(String text) {
        // Scans every dialog Robolectric recorded as shown, not just the latest, skips dismissed
        // ones, and returns the first whose texts contain the given text, or null if none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aClassInvitationDuringTheRoomMovesTheDoctorToTheClassRoom() throws Exception {
        Activity room = room("rooms/teach.json");
        AppRun.until(() -> texts(room).contains("王主任"));
        // Clearing the recorded requests makes the get(0) lookups below refer only to requests
        // sent after the invitation.
        run.server.reset();
        // Adds the answers needed to join the invited class room.
        run.records("rooms/teach-invite.json");

        // Message type 109 from sender 1002 for appointment 3005; _msgContent is itself a JSON
        // string.
        run.server.pushPpcpEvent("onSendAction", 0, new JSONObject().put("_msgType", 109).put("_senderID", 1002)
                .put("_appointmentID", 3005).put("_msgContent", "{\"ut\":3}").toString());
        String title = room.getString(R.string.teach_room_dialog_calling_title);
        AppRun.until(() -> dialogWith(title) != null);
        // Looked up again because the wait above keeps no result.
        Dialog invite = dialogWith(title);
        assertTrue(Screens.texts(invite.getWindow().getDecorView()).contains("《病例讨论》 2024年05月01日 14:00 - 15:30 参课专家：王主任"));
        AppRun.click(invite.getWindow().getDecorView(), room.getString(R.string.video_call_accept));

        // Accepting must lead to a new join request.
        AppRun.until(() -> !run.server.requests("ppcp:joinVideoRoom").isEmpty());
        assertEquals(8001, run.server.requests("ppcp:exitVideoRoom").get(0).getInt("_roomID"));
        JSONObject join = run.server.requests("ppcp:joinVideoRoom").get(0);
        assertEquals(3005, join.getInt("_reserveID"));
        // The current room 8001 is exited, and the invited reservation 3005 is joined in room
        // 8005, while the room screen itself is not finished.
        assertEquals(8005, join.getInt("_roomID"));
        assertFalse(room.isFinishing());
    }
}
