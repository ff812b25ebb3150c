/*
 * Drives the consultation calendar under Robolectric, with AppRun as both app and fake server:
 * each test queues answers for the month counts request (op:100124) and the schedule list request
 * (op:100177), reaches the calendar, then checks the shown text and the JSON the screen sent. The
 * first test enters through the main screen's message centre and follows a scheduled day to the
 * appointment screen. The second opens the calendar directly, picks another month on the title and
 * checks that both requests name that month.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.consult.MyAppointActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.date.DateMonthView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The consultation calendar, opened from an appointment message of the message centre:
 * this month's counts and scheduled days, and a day opening that day's appointments.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultCalendarTest {

    /**
     * Fake app and server for one test, started in setUp and stopped in tearDown.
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

    @Test
    public void monthCountsAndScheduledDaysShowAndADayOpensItsAppointments() throws Exception {
        // The receive count 5 is what the test waits for as its sign of a loaded screen; the other
        // three counts are checked afterwards.
        run.answer("op:100124", new JSONObject().put("scheduing_count", 3).put("receive_count", 5)
                .put("launch_count", 2).put("recure_count", 1));
        // One schedule on ConsultRun.day(20) and no appointments, so day 20 of the shown month is
        // the day that should carry a dot.
        run.answer("op:100177", new JSONObject().put("schedule_list", new JSONArray()
                .put(ConsultRun.schedule(501, ConsultRun.day(20), "09:00", "10:30"))).put("appointment_list", new JSONArray()));
        MainActivity main = ConsultRun.main(run, 3);
        ConsultRun.message(run, 41, "您有一个新的会诊预约", 701);
        ConsultRun.clickRow(main, "消息中心");
        Activity messages = run.next(main);
        ConsultRun.clickRow(messages, "您有一个新的会诊预约");
        Activity calendar = run.next(messages);
        // Waiting for the count 5 ensures the counts answer has been applied before the assertions
        // below run.
        ConsultRun.waitFor(calendar, "5");

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the +1 turns month index 2 into "03" in the yyyy-MM
        // string both requests must carry.
        String month = String.format(Locale.CHINA, "%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertTrue(ConsultRun.shows(calendar, now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
        for (String count : new String[] {"3", "2", "1"}) {
            assertTrue(count, ConsultRun.shows(calendar, count));
        }
        // Only the first counts request is checked; it must name the shown month and filter type
        // 2.
        JSONObject stats = run.server.requests("op:100124").get(0);
        assertEquals(month, stats.getString("filter_date"));
        assertEquals(2, stats.getInt("filter_type"));
        JSONObject list = run.server.requests("op:100177").get(0);
        assertEquals(month, list.getString("date"));
        assertEquals(ConsultRun.DOCTOR, list.getInt("doctor_id"));

        ViewPager pager = calendar.findViewById(R.id.activity_consult_video_viewpager);
        // getAllItems holds three month views, and the current page index modulo 3 picks the one
        // on screen; page 7, for example, gives item 1.
        DateMonthView shown = ((CalendarViewAdapter<DateMonthView>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
        View day = Screens.withText(shown, "20");
        // The day label's parent is the whole cell, and its point image is visible only because
        // the schedule falls on that day.
        assertEquals(View.VISIBLE, ((View) day.getParent()).findViewById(R.id.item_consult_video_calendar_point_imageview).getVisibility());
        AppRun.click((View) day.getParent());
        Intent appoint = run.nextIntent(calendar);
        assertEquals(MyAppointActivity.class.getName(), appoint.getComponent().getClassName());
        // The appointment screen receives the clicked day in the same form that ConsultRun.day
        // produces.
        assertEquals(ConsultRun.day(20), appoint.getStringExtra(MyAppointActivity.EXTRA_DATA_KEY_DATE));
    }

    /** A month picked on the title is loaded the same way, both requests naming it "yyyy-MM". */
    @Test
    public void aMonthPickedOnTheTitleIsLoaded() throws Exception {
        // The list request fails with code 1, so the month is still switched but the failure toast
        // checked at the end appears.
        run.server.answerError("op:100177", 1, "");
        ConsultRun.login(run);
        Activity calendar = run.open(ConsultVideoActivity.class);
        Calendar now = Calendar.getInstance();
        // Zero-based index 2 is chosen unless the current month is index 2, in which case 3 is
        // chosen, so the picked month always differs from the current one.
        int month = now.get(Calendar.MONTH) == 2 ? 3 : 2;
        AppRun.click(calendar, R.id.activity_cusult_video_title_textview);
        // Counting first lets the wait see only the new request, and makes get(before) the request
        // for the picked month.
        int before = run.server.requests("op:100177").size();
        ConsultRun.pick(null, month);
        AppRun.until(() -> run.server.requests("op:100177").size() > before);
        String picked = String.format(Locale.CHINA, "%04d-%02d", now.get(Calendar.YEAR), month + 1);
        assertTrue(ConsultRun.shows(calendar, now.get(Calendar.YEAR) + "年" + (month + 1) + "月"));
        assertEquals(picked, run.server.requests("op:100177").get(before).getString("date"));
        List<JSONObject> stats = run.server.requests("op:100124");
        // The counts request is reloaded for the picked month as well, so its last entry is the
        // one checked.
        assertEquals(picked, stats.get(stats.size() - 1).getString("filter_date"));
        assertEquals("加载数据失败", ConsultRun.toast());
    }
}
