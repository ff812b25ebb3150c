/*
 * Delivers call and class-invitation events through RoomRun's fake signalling server and checks
 * the ringing screen, where answering leads, and what refusing sends back. setUp starts the run
 * with rooms/call.json and logs in on the main screen, which each event then covers with the
 * ringing screen. Answering a call opens the consult room, joining a class opens the teaching room
 * with the schedule id from the op:100277 answer, and refusing sends message type 104 for a call
 * or 110 for an invitation. The last test checks that a repeat of a refused call does not ring
 * again, while a call for a new appointment does.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.teach.TeachRoomActivity;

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
 * An incoming video call or class invitation, answered or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /**
     * Fake app and server for one test, stopped in tearDown through RoomRun.
     */
    private AppRun run;
    /**
     * Logged-in screen that every pushed event covers with the ringing screen.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start().records("rooms/call.json");
        main = RoomRun.loginOnScreen(run, 0);
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /** The server sends doctor 1002's call (103) or class invitation (109) for an appointment. */
    private Activity call(int msgType, int appointmentId) throws Exception {
        // ut 3 comes back as extra_data_key_user_type 3 when the call is answered.
        JSONObject content = new JSONObject().put("cd", 1700000000L).put("ut", 3);
        // _msgContent is a JSON string nested inside the event's JSON.
        run.server.pushPpcpEvent("onSendAction", 0, new JSONObject().put("_msgType", msgType).put("_senderID", 1002)
                .put("_appointmentID", appointmentId).put("_msgContent", content.toString()).toString());
        return run.next(main);
    }

    private static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aCallShowsTheCallerAndAnsweringOpensTheRoom() throws Exception {
        // The schedule query fails with code 1020001 and a message, and the call still rings.
        run.server.answerError("op:100277", 1020001, "无排班");
        Activity call = call(103, 3101);
        // The caller's name is awaited first, as it shows once the screen has its data.
        RoomRun.waitForText(call, "王主任");

        assertTrue(texts(call).contains(call.getString(R.string.video_call_tip_one)));
        assertTrue(texts(call).contains("示例医院"));
        assertTrue(texts(call).contains(call.getString(R.string.video_call_patient_name, "张三")));
        // The app is marked as in a video call while the screen rings.
        assertTrue(AppApplication.getInstance().isVideoCalling());
        AppRun.click(call, R.id.layout_video_call_calling_accept_ib);

        Intent room = run.nextIntent(call);
        assertEquals(ConsultRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3101, room.getIntExtra("extra_data_key_appointment_id", 0));
        // Appointment 3101 and user type 3 are passed on to the consult room.
        assertEquals(3, room.getIntExtra("extra_data_key_user_type", 0));
        assertTrue(call.isFinishing());
    }

    @Test
    public void refusingACallTellsTheCallerBySignal() throws Exception {
        run.server.answerError("op:100277", 1020001, "无排班");
        Activity call = call(103, 3102);
        AppRun.click(call, R.id.layout_video_call_calling_refuse_ib);
        // The refusal goes out as a signalling message, not as a request.
        AppRun.until(() -> !run.server.requests("ppcp:sendMessage").isEmpty());

        JSONObject sent = run.server.requests("ppcp:sendMessage").get(0);
        assertEquals(1002, sent.getInt("_recverID"));
        assertEquals(104, sent.getInt("_msgType"));
        JSONObject content = new JSONObject(sent.getString("_msgContent"));
        assertEquals(3102, content.getInt("aid"));
        // The content names the refused appointment as aid and the logged-in doctor as uid.
        assertEquals(RoomRun.DOCTOR, content.getInt("uid"));
        assertTrue(call.isFinishing());
        // Refusing clears the video-call mark that ringing set.
        assertFalse(AppApplication.getInstance().isVideoCalling());
    }

    @Test
    public void aClassInvitationShowsTheClassAndJoiningOpensItsTeachingRoom() throws Exception {
        // Schedule 88 is passed on as extra_data_key_schedule_id when the class is joined.
        run.answer("op:100277", new JSONArray().put(new JSONObject().put("scheduing_id", 88)));
        Activity call = call(109, 3201);
        // The class title is awaited before the other text is checked.
        RoomRun.waitForText(call, "《病例讨论》");

        assertTrue(texts(call).contains("心内科教学 12期"));
        AppRun.click(call, R.id.act_video_call_teach_join_room_tv);
        Intent room = run.nextIntent(call);
        assertEquals(TeachRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3201, room.getIntExtra("extra_data_key_appointment_id", 0));
        assertEquals(88, room.getIntExtra("extra_data_key_schedule_id", 0));
    }

    @Test
    public void refusingAClassInvitationSendsTheInvitationRefusal() throws Exception {
        run.answer("op:100277", new JSONArray().put(new JSONObject().put("scheduing_id", 88)));
        Activity call = call(109, 3202);
        AppRun.click(call, R.id.act_video_call_teach_no_join_tv);
        AppRun.until(() -> !run.server.requests("ppcp:sendMessage").isEmpty());

        // An invitation is refused with message type 110, where a call uses 104.
        assertEquals(110, run.server.requests("ppcp:sendMessage").get(0).getInt("_msgType"));
    }

    @Test
    public void theSameCallDeliveredTwiceRingsOnce() throws Exception {
        run.server.answerError("op:100277", 1020001, "无排班");
        Activity call = call(103, 3103);
        AppRun.click(call, R.id.layout_video_call_calling_refuse_ib);
        // After 3103 is refused, the same appointment arrives again, followed by 3104.
        run.server.pushPpcpEvent("onSendAction", 0, new JSONObject().put("_msgType", 103).put("_senderID", 1002)
                .put("_appointmentID", 3103).put("_msgContent", "{}").toString());
        run.server.pushPpcpEvent("onSendAction", 0, new JSONObject().put("_msgType", 103).put("_senderID", 1002)
                .put("_appointmentID", 3104).put("_msgContent", "{}").toString());

        Intent next = run.nextIntent(main);
        // The next screen started is for 3104, so the repeated 3103 did not ring again.
        assertEquals(3104, next.getIntExtra("extra_data_key_appointment_id", 0));
    }
}
