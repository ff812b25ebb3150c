package cn.velmeria.hospital.doctor.ui.consult.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.consult.MyAppointTest;
import cn.velmeria.hospital.doctor.ui.consult.remote.ConsultVideoActivity;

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
 * Job 52: the remote-consult video room, entered from a schedule of the day's appointments: the
 * room shows the appointment's patient and asks the signalling client to join the room (the
 * video itself needs a device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoRoomTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theRoomOfAScheduleIsJoined() throws Exception {
        JSONObject schedule = ConsultRun.schedule(501, ConsultRun.day(20), "09:00", "10:30");
        run.answer("op:100124", new JSONObject().put("receive_count", 1));
        run.answer("op:100177", new JSONObject().put("schedule_list", new JSONArray().put(schedule))
                .put("appointment_list", new JSONArray().put(new JSONObject().put("appointment_id", 781)
                        .put("scheduing_id", 501).put("serial_number", 1))));
        run.server.answer("op:100131", ConsultRun.appointment(781, 8, 1, 101001));
        run.server.answer("op:100149", ConsultRun.patient(781, "冯三"));
        run.server.answer("ppcp:setPccParam", new JSONObject().put("code", 0).put("result", "true"));
        run.server.answer("ppcp:joinVideoRoom", new JSONObject().put("code", 0).put("result", "true"));
        ConsultRun.login(run);
        Activity calendar = run.open(ConsultVideoActivity.class);
        Activity day = MyAppointTest.openDay(run, calendar, 20);
        ConsultRun.waitForText(day, "冯三");
        AppRun.click(day.getWindow().getDecorView(), "进入诊室");
        Activity room = run.next(day);
        AppRun.until(() -> !run.server.requests("ppcp:joinVideoRoom").isEmpty());
        JSONObject join = run.server.requests("ppcp:joinVideoRoom").get(0);
        assertEquals(781, join.getInt("_roomID"));
        assertEquals(1, join.getInt("_userType"));
        assertFalse(run.server.requests("ppcp:setPccParam").isEmpty());
        ConsultRun.waitFor(room, "冯三");
        ConsultRun.waitFor(room, "视频会诊（1/1）");
    }
}
