/*
 * Runs the remote-consult video room end to end under Robolectric, against the scripted server of
 * a fresh AppRun per test. Each test first registers canned answers for the op: and ppcp:
 * requests, then logs in and walks from the calendar or the main screen into the room. It then
 * checks two things: the request bodies the server kept by name, and the texts the room shows.
 * Each ppcp answer wraps one event built by signal, and the room reacts to that event.
 * pushPpcpEvent and ConsultRun.message deliver events the server sends without being asked.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.consult.GiveAdviceActivity;
import cn.velmeria.hospital.doctor.ui.consult.MyAppointTest;
import cn.velmeria.hospital.doctor.ui.consult.remote.ConsultVideoActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The remote-consult video room, entered from a schedule of the day's appointments: the
 * room shows the appointment's patient, joins the room and shows what the signalling server
 * answers, and a skip moves on to the next appointment (the video itself needs a device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoRoomTest {

    /**
     * Created in setUp and stopped in tearDown, so no answers or recorded requests carry over
     * between tests.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A signalling answer: the call's result and the event the signalling server reports back. */
    private static JSONObject signal(String event, String data) throws Exception {
        // Builds the envelope with code 0, result "true" and an events array holding one event of
        // type 0. The data argument is a JSON string, not an object, so the payload sits nested as
        // text. For example, signal("onSelfExitVideoRoom", "{}") gives events [{event:
        // onSelfExitVideoRoom, type: 0, data: "{}"}].
        return new JSONObject().put("code", 0).put("result", "true").put("events", new JSONArray()
                .put(new JSONObject().put("event", event).put("type", 0).put("data", data)));
    }

    /**
     * Opens the room of a schedule with appointments 781 and 782 from the day's list.
     */
    private Activity openTheScheduleRoom() throws Exception {
        // Schedule 501 runs from 09:00 to 10:30 on day 20 of the calendar. The appointment list
        // ties 781 and 782 to it through scheduing_id 501, with serial numbers 1 and 2, which the
        // room later shows as its 1/2 counter.
        JSONObject schedule = ConsultRun.schedule(501, ConsultRun.day(20), "09:00", "10:30");
        run.answer("op:100124", new JSONObject().put("receive_count", 2));
        run.answer("op:100177", new JSONObject().put("schedule_list", new JSONArray().put(schedule))
                .put("appointment_list", new JSONArray().put(new JSONObject().put("appointment_id", 781)
                        .put("scheduing_id", 501).put("serial_number", 1)).put(new JSONObject()
                        .put("appointment_id", 782).put("scheduing_id", 501).put("serial_number", 2))));
        run.server.answer("op:100131", ConsultRun.appointment(781, 8, 1, 101001));
        run.server.answer("op:100149", ConsultRun.patient(781, "冯三"));
        run.server.answer("op:100122", new JSONObject().put("code", 0));
        run.server.answer("ppcp:setPccParam", new JSONObject().put("code", 0).put("result", "true"));
        // The join answer's event carries the media address and port. The room shows its
        // room-created text only after this event arrives, and the tests wait for that text.
        run.server.answer("ppcp:joinVideoRoom", signal("onSelfJoinVideoRoom", "{\"_pvsIP\":\"127.0.0.1\",\"_videoPort\":9000}"));
        run.server.answer("ppcp:exitVideoRoom", signal("onSelfExitVideoRoom", "{}"));
        ConsultRun.login(run);
        Activity calendar = run.open(ConsultVideoActivity.class);
        Activity day = MyAppointTest.openDay(run, calendar, 20);
        ConsultRun.waitForText(day, "冯三");
        // the slot's room button closes the list
        ListView list = day.findViewById(R.id.activity_my_appoint_prv);
        // Scrolls the last row into view so that getChildAt, which only sees visible children,
        // reaches the slot holding the room button. settle lets the list lay the row out before
        // the click.
        list.setSelection(list.getCount() - 1);
        AppRun.settle();
        AppRun.click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.item_my_appoint_schedule_entry_room_btv));
        // The activity the day list started is the room.
        return run.next(day);
    }

    @Test
    public void theRoomOfAScheduleIsJoinedAndASkipMovesOnToTheNextAppointment() throws Exception {
        Activity room = openTheScheduleRoom();
        // The join is sent asynchronously after the room opens, so the test polls until the first
        // join request is recorded.
        AppRun.until(() -> !run.server.requests("ppcp:joinVideoRoom").isEmpty());
        JSONObject join = run.server.requests("ppcp:joinVideoRoom").get(0);
        // The room id is appointment 781, the schedule's first appointment, and the doctor joins
        // with _userType 1.
        assertEquals(781, join.getInt("_roomID"));
        assertEquals(1, join.getInt("_userType"));
        // setPccParam must have been sent as well; only its presence is checked, not its order
        // against the join.
        assertFalse(run.server.requests("ppcp:setPccParam").isEmpty());
        ConsultRun.waitFor(room, "冯三");
        ConsultRun.waitFor(room, "视频会诊（1/2）");
        ConsultRun.waitFor(room, "房间创建成功");
        // Pushes an unasked member-joined event for user 3001; the room answers it with the
        // patient-entered text.
        run.server.pushPpcpEvent("onMemberJoinVideoRoom", 0, "{\"_userID\":3001}");
        ConsultRun.waitFor(room, "患者已进入房间");

        AppRun.click(room, R.id.activity_video_skip_iv);
        ConsultRun.clickDialog("确定");
        // The skip leaves room 781 and joins room 782 inside the same activity, so the test waits
        // for a second join. The asserts below check that op:100122 and the exit named 781 and the
        // second join named 782.
        AppRun.until(() -> run.server.requests("ppcp:joinVideoRoom").size() == 2);
        assertEquals(781, run.server.requests("op:100122").get(0).getInt("appointment_id"));
        assertEquals(781, run.server.requests("ppcp:exitVideoRoom").get(0).getInt("_roomID"));
        assertEquals(782, run.server.requests("ppcp:joinVideoRoom").get(1).getInt("_roomID"));
        // The room activity stays open across the skip.
        assertFalse(room.isFinishing());
    }

    @Test
    public void aFirstDoctorLetInShowsTheConsultationGoingOn() throws Exception {
        // The appointment is answered as already attended, and the member list below already holds
        // user 1002. Entering therefore shows the entering text and waits to be let in.
        run.server.answer("op:100131", ConsultRun.attendedAppointment(781, 8));
        run.server.answer("op:100149", ConsultRun.patient(781, "冯三"));
        run.answer("op:100180", new JSONArray());
        run.answer("op:100154", null);
        run.answer("op:100009", new JSONObject().put("user_id", 1002).put("real_name", "王主任"));
        run.server.answer("ppcp:getRoomMember", signal("onSelfGetRoomMember", "{\"_memberList\":[{\"_userID\":1002}]}"));
        run.server.answer("ppcp:joinVideoRoom", signal("onSelfJoinVideoRoom", "{\"_pvsIP\":\"127.0.0.1\",\"_videoPort\":9000}"));
        MainActivity main = ConsultRun.main(run, 0);
        // Opens the patient record of appointment 781 straight from the main screen's navigator.
        // Its action button takes the doctor into the room once the enter-room text shows.
        main.getNavigator().startPatientInformationActivity(781, false, false, false, false, 0);
        Activity record = run.next(main);
        ConsultRun.waitFor(record, "进入诊室");
        AppRun.click(record, R.id.activity_patient_information_action_btn);
        Activity room = run.next(record);
        // the higher doctor is in the room: this one knocks, and is let in
        ConsultRun.waitFor(room, "正在进入房间…");
        // Delivers message 107 with {"crr":0} for appointment 781. After it, the room moves from
        // the entering text to the consultation-in-progress text.
        ConsultRun.message(run, 107, "{\"crr\":0}", 781);
        ConsultRun.waitFor(room, "会诊进行中");
        assertEquals(781, run.server.requests("ppcp:joinVideoRoom").get(0).getInt("_roomID"));
    }

    @Test
    public void finishingTheLastAppointmentAfterASkipOpensItsAdvice() throws Exception {
        // The finish request op:100153 gets its own answer, registered before the room opens.
        run.server.answer("op:100153", new JSONObject().put("code", 0));
        Activity room = openTheScheduleRoom();
        ConsultRun.waitFor(room, "房间创建成功");
        AppRun.click(room, R.id.activity_video_skip_iv);
        ConsultRun.clickDialog("确定");
        AppRun.until(() -> run.server.requests("ppcp:joinVideoRoom").size() == 2);

        // the second and last appointment is finished; the skipped one stays in the list
        AppRun.click(room, R.id.activity_video_finish_iv);
        ConsultRun.clickDialog("确定");
        AppRun.until(() -> run.server.requests("ppcp:exitVideoRoom").size() == 2);
        assertEquals(782, run.server.requests("op:100153").get(0).getInt("appointment_id"));
        // The room starts the advice screen for the finished appointment; the extra is read with 0
        // as the default, so a missing extra would fail the check.
        Intent advice = run.nextIntent(room);
        assertEquals(GiveAdviceActivity.class.getName(), advice.getComponent().getClassName());
        assertEquals(782, advice.getIntExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENTID, 0));
    }
}
