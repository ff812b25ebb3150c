/*
 * Tests the rules of the course table against a project answered in code, with one course held on
 * Wednesdays. setUp picks next month's first Wednesday, and courseWithBookings queues the project,
 * stage and course answers. openOnDay logs in, opens the table, picks the course, moves on a month
 * and returns that day's calendar cell. Clicking a booked day sends a cancel and no booking;
 * booking an unbooked day twice, the second time offline, must report success and reach the server
 * only once. A doctor with no projects sees the empty text and no stage request.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules of the course table: a booked day cancels its booking, a booking is never
 * reported as made when it was not sent, and a doctor without projects is told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CourseTableRulesTest {

    private AppRun run;
    /** The first Wednesday of next month, the weekday the course is held on at 9. */
    private Calendar day;
    /**
     * The chosen day as yyyy-MM-dd, used both to build appointment times and to check them.
     */
    private String date;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
        // Starts from today, moves a month on, then goes to day 1; if next month begins on a
        // Friday, the loop adds five days and stops on the 6th.
        day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Formatted with the default locale, the same as the appointment strings built from it
        // below.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** Answers a project whose one course is held on Wednesdays at 9 and has these bookings. */
    private void courseWithBookings(String... appointTimes) throws Exception {
        // The project, its stage and its course list are each answered with a single entry.
        run.answer("op:100532", new JSONArray("[{\"item_id\":501,\"item_name\":\"胸痛中心建设\"}]"));
        run.answer("op:100533", new JSONObject("{\"item_id\":501,\"stage_id\":61}"));
        // appoint_times holds whatever bookings the test passes; passing none leaves the day
        // unbooked.
        JSONObject course = new JSONObject("{\"course_id\":71,\"course_name\":\"心电图判读\",\"appoint_num\":1,\"class_num\":4,"
                + "\"optional_time_infos\":[{\"week\":3,\"hour\":9}]}").put("appoint_times", new JSONArray(appointTimes));
        run.answer("op:100534", new JSONArray().put(new JSONObject().put("course_type", "理论课程")
                .put("course_content_infos", new JSONArray().put(course))));
    }

    /** Opens the table, chooses the course and shows next month; gives the cell of the day. */
    private View openOnDay(Activity[] table) throws Exception {
        // The caller must queue its answers before this logs in and opens the table.
        run.login();
        table[0] = MainRun.open(CourseTableActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(), CourseTableActivity.class));
        ExpandableListView courses = table[0].findViewById(R.id.activity_course_table_course_elv);
        MainRun.waitForText(courses, "理论课程");
        // The group is expanded by hand and settled, so its course row is present to click.
        courses.expandGroup(0);
        AppRun.settle();
        AppRun.click(courses, "预约时间");
        // The chosen day is always in next month, so the table is moved one month on.
        AppRun.click(table[0], R.id.activity_course_table_next_month_tv);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        GridView days = table[0].findViewById(R.id.activity_course_table_calendar_gv);
        // The index is the day's offset in the month plus its first day's weekday offset, with
        // Sunday as 0: if next month begins on a Friday (DAY_OF_WEEK 6) and the day is the 6th,
        // the cell is 5 + 5 = 10.
        return days.getChildAt(day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - 1);
    }

    @Test
    public void aBookedDayCancelsItsBooking() throws Exception {
        courseWithBookings(date + " 09:00:00");
        // The cancel route is answered with no body.
        run.answer("op:100535", null);
        View cell = openOnDay(new Activity[1]);
        // The cell must carry tag 2 before the click, as set up by the booking passed in above.
        assertEquals(2, cell.findViewById(R.id.id_tv_item_select_time_day).getTag());

        AppRun.click(cell.findViewById(R.id.item_view));
        // The confirm dialog names the date, and the time without seconds.
        assertTrue(Screens.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("确定取消" + date + " 09:00的预约？"));
        UserRun.answerDialog("确定");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("已取消预约");
        JSONObject sent = run.server.requests("op:100535").get(0);
        assertEquals(71, sent.getInt("course_id"));
        assertEquals(date + " 09:00:00", sent.getString("appoint_time"));
        // Nothing may go to the booking route when a booked day is clicked.
        assertTrue(run.server.requests("op:100536").isEmpty());
    }

    @Test
    public void aBookingThatCannotBeSentIsNotReportedAsMade() throws Exception {
        courseWithBookings();
        // Only one answer is queued for the booking route.
        run.answer("op:100536", null);
        View cell = openOnDay(new Activity[1]);
        AppRun.click(cell.findViewById(R.id.item_view));
        UserRun.answerDialog("确定");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("预约成功");

        // 断网后再约同一时间：不能拿上一次的应答当作预约成功
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the test then requires no success toast and still only one
        // booking request.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clearing toasts leaves only those from the second attempt for the loop below.
        ShadowToast.reset();
        android.app.Dialog booked = AppRun.latestDialog();
        AppRun.click(cell.findViewById(R.id.item_view));
        // A new confirm dialog must open, so the confirmation answered next belongs to the second
        // attempt.
        assertNotEquals(booked, AppRun.latestDialog());
        UserRun.answerDialog("确定");
        AppRun.settle();
        // Every toast shown since the reset is checked, not just the latest.
        for (android.widget.Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertFalse(Screens.texts(toast.getView()).contains("预约成功"));
        }
        // Still one request, so the offline attempt sent nothing to the booking route.
        assertEquals(1, run.server.requests("op:100536").size());
    }

    @Test
    public void aDoctorWithoutProjectsIsToldSo() throws Exception {
        // An empty project list for this test.
        run.answer("op:100532", new JSONArray());
        run.login();
        Activity table = MainRun.open(CourseTableActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(), CourseTableActivity.class));
        MainRun.waitForText(table.getWindow().getDecorView(), "暂无科室建设项目");
        assertEquals(View.VISIBLE, table.findViewById(R.id.activity_course_table_empty_tv).getVisibility());
        // With no project, the table must not ask for a stage.
        assertTrue(run.server.requests("op:100533").isEmpty());
    }
}
