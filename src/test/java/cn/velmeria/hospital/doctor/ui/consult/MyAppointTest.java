/*
 * Reaches one day's appointments through the video-consult calendar and checks what that day
 * screen shows and sends. openDay() clicks a day number on the month page currently shown. The
 * test then checks the counts, the schedule's time span, its one booked appointment, and the date
 * and paging fields of the list request. It also checks the intent that opens the video room, and
 * that switching to the launched tab sends one more list request with page_index 2.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.remote.CalendarViewAdapter;
import cn.velmeria.hospital.doctor.ui.consult.remote.ConsultVideoActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.VideoActivity;
import cn.velmeria.hospital.doctor.view.date.DateMonthView;

import java.util.List;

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
 * My consultation appointments of a day, opened from a day of the calendar: the day's
 * counts, its schedules with their appointments, the video room of a schedule and the launched tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MyAppointTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the calendar and clicks a day of the month shown. */
    public static Activity openDay(AppRun run, Activity calendar, int dayOfMonth) throws Exception {
        // The page shown is the adapter item at the current pager index modulo 3; for example,
        // current item 4 picks index 1.
        ViewPager pager = calendar.findViewById(R.id.activity_consult_video_viewpager);
        DateMonthView shown = ((CalendarViewAdapter<DateMonthView>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
        // Waits until the day number is laid out, then clicks the text's parent view, which is the
        // day cell.
        AppRun.until(() -> launch.Screens.withText(shown, String.valueOf(dayOfMonth)) != null);
        AppRun.click((View) launch.Screens.withText(shown, String.valueOf(dayOfMonth)).getParent());
        // Returns the screen that the click on the day started.
        return run.next(calendar);
    }

    @Test
    public void schedulesOfTheDayShowWithTheirAppointments() throws Exception {
        JSONObject schedule = ConsultRun.schedule(501, ConsultRun.day(20), "09:00", "10:30");
        run.answer("op:100124", new JSONObject().put("receive_count", 5).put("launch_count", 2));
        run.answer("op:100177", new JSONObject().put("schedule_list", new JSONArray().put(schedule))
                .put("appointment_list", new JSONArray()));
        // The second op:100177 answer adds appointment 721, linked to schedule 501 by
        // scheduing_id. Waiting for 钱七 makes sure this later answer has been shown.
        run.answer("op:100177", new JSONObject().put("schedule_list", new JSONArray().put(schedule))
                .put("appointment_list", new JSONArray().put(new JSONObject().put("appointment_id", 721)
                        .put("scheduing_id", 501).put("serial_number", 1))));
        run.server.answer("op:100131", ConsultRun.appointment(721, 8, 1, 101001));
        run.server.answer("op:100149", ConsultRun.patient(721, "钱七"));
        ConsultRun.login(run);
        Activity calendar = run.open(ConsultVideoActivity.class);
        Activity screen = openDay(run, calendar, 20);
        ConsultRun.waitForText(screen, "钱七");

        assertTrue(ConsultRun.shows(screen, "09:00-10:30"));
        assertTrue(ConsultRun.shows(screen, "已预约1人"));
        // The received count, 5, comes from the op:100124 answer.
        assertTrue(ConsultRun.shows(screen, "我收到的  5"));
        assertTrue(ConsultRun.texts(screen).contains("NO:721"));
        // Only the last list request is checked. It must ask for the clicked day, with filter_type
        // 1 and page_index 1.
        List<JSONObject> lists = run.server.requests("op:100177");
        JSONObject sent = lists.get(lists.size() - 1);
        assertEquals(ConsultRun.day(20), sent.getString("date"));
        assertEquals(1, sent.getInt("filter_type"));
        assertEquals(1, sent.getInt("page_index"));

        AppRun.click(screen.getWindow().getDecorView(), "进入诊室");
        Intent room = run.nextIntent(screen);
        assertEquals(VideoActivity.class.getName(), room.getComponent().getClassName());
        // The room intent carries the schedule's appointment ids, here the single id 721.
        assertEquals(1, ((List<?>) room.getSerializableExtra(VideoActivity.EXTRA_DATA_APPOINT_IDS)).size());

        AppRun.click(screen, R.id.activity_my_appoint_consult_launched_rb);
        // Switching to the launched tab sends exactly one more list request, and the test waits
        // for it before checking that its page_index is 2.
        AppRun.until(() -> run.server.requests("op:100177").size() == lists.size() + 1);
        assertEquals(2, run.server.requests("op:100177").get(lists.size()).getInt("page_index"));
    }
}
