/*
 * Opens the department construction screen from its home tile and books a course on the first
 * Wednesday of next month. The test waits for the table to load. It then checks the project label
 * and the ids that the first two loads sent, expands the first course group and picks its time
 * button. It finds the calendar cell for that Wednesday by its grid position and confirms the
 * booking dialog. Last, it checks the booking request and waits for the course types to load a
 * second time. Each run resets the main screens before it starts a fresh app run, and it closes
 * them again before it stops the run.
 */
package cn.velmeria.hospital.doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Department construction, opened from its home tile: the project, its course types and
 * the days a course can be booked on; booking one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CourseTableTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void aCourseIsBookedOnAFreeDayOfNextMonth() throws Exception {
        // The two recorded reply files must be registered before the main screen opens, because
        // opening it starts the loads whose replies they supply.
        run.records("main/tabs.json").records("training/department.json");
        MainActivity main = MainRun.openMain(run);
        View menus = main.findViewById(R.id.fg_home_page_menu_rv);
        MainRun.waitForText(menus, "科室建设");
        UserRun.clickRow(menus, "科室建设");
        Activity table = UserRun.next(run, main);
        // The load is finished once the course type text appears, so the requests checked below
        // have already been sent.
        MainRun.waitForText(table.getWindow().getDecorView(), "理论课程");
        assertEquals("胸痛中心建设", ((TextView) table.findViewById(R.id.activity_course_table_project_tv)).getText().toString());
        assertEquals(501, run.server.requests("op:100533").get(0).getInt("item_id"));
        assertEquals(61, run.server.requests("op:100534").get(0).getInt("stage_id"));

        ExpandableListView courses = table.findViewById(R.id.activity_course_table_course_elv);
        // Only an expanded group lays out its child rows, and settle lets that layout run before
        // the rows are searched.
        courses.expandGroup(0);
        AppRun.settle();
        assertNotNull(Screens.withText(courses, "心电图判读(1/4)"));
        // Picking the time button of a row makes that course the selected one, and its title then
        // appears in the course label of the table.
        AppRun.click(courses, "预约时间");
        assertEquals("心电图判读(1/4)", ((TextView) table.findViewById(R.id.activity_course_table_course_tv)).getText().toString());

        // 下月的第一个星期三 9 点可预约
        AppRun.click(table, R.id.activity_course_table_next_month_tv);
        // The date starts from today, so the expected cell moves with the real calendar month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        // Setting the first day after adding a month makes the earlier clamping irrelevant. From
        // the 31st of a month that precedes a 30-day month, the add gives the 30th, and this line
        // resets it to the 1st.
        day.set(Calendar.DAY_OF_MONTH, 1);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        GridView days = table.findViewById(R.id.activity_course_table_calendar_gv);
        // The cell index is the day number minus one, plus the blank cells before the 1st. If the
        // 1st is a Tuesday, the offset is 2 and the first Wednesday is the 2nd, giving index 2 - 1
        // + 2 = 3.
        View cell = days.getChildAt(day.get(Calendar.DAY_OF_MONTH) - 1 + firstOffset(day));
        TextView dayText = cell.findViewById(R.id.id_tv_item_select_time_day);
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), dayText.getText().toString());
        // The boxed 1 selects assertEquals(Object, Object), so the tag must be an Integer equal to
        // 1; a Long would fail.
        assertEquals(1, dayText.getTag());
        AppRun.click(cell.findViewById(R.id.item_view));

        // The date is formatted in the default locale, as the dialog text and the sent time are
        // expected to be.
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
        assertTrue(Screens.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("确定预约" + time + " 09:00的课程？"));
        UserRun.answerDialog("确定");
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("预约成功");
        JSONObject sent = run.server.requests("op:100536").get(0);
        // The course id is checked against the course selected earlier from the list, not against
        // anything chosen in the calendar.
        assertEquals(71, sent.getInt("course_id"));
        assertEquals(time + " 09:00:00", sent.getString("appoint_time"));
        // 预约后重新加载课程类型
        AppRun.until(() -> run.server.requests("op:100534").size() == 2);
    }

    /** Cells before the first of the month in a week row that starts on Sunday. */
    private static int firstOffset(Calendar day) {
        // Cloning keeps the caller's date unchanged while the copy moves to the 1st. With SUNDAY
        // as 1, a month that starts on a Sunday gives 0 blank cells and one that starts on a
        // Saturday gives 6.
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
