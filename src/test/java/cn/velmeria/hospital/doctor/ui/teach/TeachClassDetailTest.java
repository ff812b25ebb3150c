/*
 * Opens a teaching class detail through the main screen's navigator with a schedule id and course
 * 55. It answers the op:100298 load with a built class and checks the shown title, time span,
 * teacher names and the room the enter button starts. The logged-in doctor enters as user type 3
 * when listed among the class's teachers and as 6 otherwise. A class whose load fails shows the
 * server's message and keeps the enter button disabled.
 */
package cn.velmeria.hospital.doctor.ui.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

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
 * A teaching class's detail, opened from a meeting list, and entered.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachClassDetailTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
        run.login();
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /** The detail of schedule scheduleId of course 55, opened the way the meeting lists open it. */
    private Activity detail(int scheduleId) throws Exception {
        NewBaseActivity main = run.open(MainActivity.class);
        // The arguments are the schedule id, course id 55 and 0. The load request is expected to
        // carry 55 as course_id and the schedule id as scheduing_id.
        main.getNavigator().startTeachClass(scheduleId, 55, 0);
        return run.next(main);
    }

    private static JSONObject teachClass(int appointmentId, int scheduleId, int... teachers) throws Exception {
        JSONArray doctors = new JSONArray();
        // Names pair with teacher ids by position, so at most two teacher ids can be passed; a
        // third would run past this array.
        String[] names = {"王主任", "张医生"};
        for (int i = 0; i < teachers.length; i++) {
            doctors.put(new JSONObject().put("user_id", teachers[i]).put("real_name", names[i]));
        }
        // A 90-minute duration from a 14:00 start is expected to show as a span from 14:00 to
        // 15:30.
        return new JSONObject().put("appointment_id", appointmentId).put("scheduing_id", scheduleId)
                .put("item_name", "心内科教学").put("course_num", "12").put("course_name", "病例讨论")
                .put("course_dt", "2024-05-01 14:00:00").put("duration", 90).put("doctor_list", doctors);
    }

    private static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aTeacherSeesTheClassAndEntersItsRoom() throws Exception {
        // RoomRun.DOCTOR is among the teachers here, so the entering user is a teacher and gets
        // user type 3.
        run.answer("op:100298", teachClass(3301, 91, 1002, RoomRun.DOCTOR));
        Activity detail = detail(91);
        // The title joins item_name and course_num as 心内科教学 12期.
        AppRun.until(() -> texts(detail).contains("心内科教学 12期"));

        assertTrue(texts(detail).contains("《病例讨论》"));
        assertTrue(texts(detail).contains("2024年05月01日 14:00 - 15:30"));
        // Teacher names are joined with 、 in list order.
        assertTrue(texts(detail).contains("王主任、张医生"));
        JSONObject asked = run.server.requests("op:100298").get(0);
        assertEquals(55, asked.getInt("course_id"));
        assertEquals(91, asked.getInt("scheduing_id"));

        AppRun.click(detail, R.id.act_teach_class_detail_enter_tv);
        Intent room = run.nextIntent(detail);
        assertEquals(TeachRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room gets the answer's appointment id 3301, while the schedule id 91 travels in its
        // own extra.
        assertEquals(3301, room.getIntExtra("extra_data_key_appointment_id", 0));
        assertEquals(3, room.getIntExtra("extra_data_key_user_type", 0));
        assertEquals(91, room.getIntExtra("extra_data_key_schedule_id", 0));
    }

    @Test
    public void whoDoesNotTeachTheClassEntersAsAListener() throws Exception {
        // Only 1002 teaches this class, so the logged-in doctor enters as a listener.
        run.answer("op:100298", teachClass(3302, 92, 1002));
        Activity detail = detail(92);
        // An enabled enter button shows the class has loaded, the state the failing-load test
        // expects never to reach.
        AppRun.until(() -> detail.findViewById(R.id.act_teach_class_detail_enter_tv).isEnabled());

        AppRun.click(detail, R.id.act_teach_class_detail_enter_tv);
        assertEquals(6, run.nextIntent(detail).getIntExtra("extra_data_key_user_type", 0));
    }

    @Test
    public void aClassThatCannotBeLoadedCannotBeEntered() throws Exception {
        run.server.answerError("op:100298", 1030100, "课程不存在");
        Activity detail = detail(93);
        // The toast carries the error's own message text.
        RoomRun.waitForToast("课程不存在");

        assertFalse(detail.findViewById(R.id.act_teach_class_detail_enter_tv).isEnabled());
    }
}
