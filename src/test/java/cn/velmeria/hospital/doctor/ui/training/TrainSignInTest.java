/*
 * Walks from the project list through a training's details and the student's log to the sign-in
 * screen, and checks what that screen requests and shows. The day's sign-ins are the op:302012
 * answer each test passes in; the history screen sends a second such request covering the whole
 * month. No location fix arrives in these tests, so tapping sign-in sends nothing.
 */
package cn.velmeria.hospital.doctor.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.time.LocalDate;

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
 * The sign-in screen opened from the student's log, today's sign-in found, and the
 * month's sign-in history. A location fix needs the Baidu service, whose stand-in gives none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrainSignInTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The sign-in screen, opened from the first training's student log. */
    private Activity signIn(JSONArray today) throws Exception {
        // Student answers used by the log screen come from student.json.
        MainRun.records(run, "training/student.json");
        run.records("training/projects.json").records("training/trainings.json");
        // Queued before the walk, so it answers the sign-in screen's first request for today.
        run.answer("op:302012", today);
        Activity details = TrainRun.openDetails(run, TrainRun.openList("胸痛规范化培训(第3期)"), 0);
        // Each step waits for the request its new screen sends on opening, and settles before
        // tapping, so the next tap lands on a loaded screen.
        AppRun.until(() -> !run.server.requests("op:302003").isEmpty());
        AppRun.settle();
        AppRun.click(details, R.id.rl_train_log);
        Activity log = TrainRun.open(run, details);
        AppRun.until(() -> !run.server.requests("op:302009").isEmpty());
        AppRun.settle();
        AppRun.click(log, R.id.tv_punch_clock);
        Activity sign = TrainRun.open(run, log);
        AppRun.until(() -> !run.server.requests("op:302012").isEmpty());
        AppRun.settle();
        return sign;
    }

    @Test
    public void todaysSignInShowsAndTheMonthHistoryOpens() throws Exception {
        // Today's real date is used so that the screen's today query matches the answer whatever
        // day the test runs.
        LocalDate now = LocalDate.now();
        JSONArray today = new JSONArray().put(new JSONObject().put("calendar_day", now.toString())
                .put("clock_dt", now + " 08:05:00").put("clock_state", 1).put("address", "东城区帅府园1号"));
        Activity sign = signIn(today);

        // The sign-in time is shown to the minute.
        assertTrue(TrainRun.texts(sign).toString(), TrainRun.texts(sign).contains("打卡时间：" + now + " 08:05"));
        assertTrue(TrainRun.texts(sign).contains("东城区帅府园1号"));
        JSONObject asked = run.server.requests("op:302012").get(0);
        // The place id comes from the records; the query for today starts at midnight.
        assertEquals("P9", asked.getString("place_id"));
        assertTrue(asked.getString("begin_dt").startsWith(now + " 00:00"));

        AppRun.click(sign, R.id.tv_see_sign_in_calendar);
        Activity history = TrainRun.open(run, sign);
        AppRun.until(() -> run.server.requests("op:302012").size() == 2);
        AppRun.settle();
        JSONObject month = run.server.requests("op:302012").get(1);
        // The month end is built without zero padding, e.g. in February 2024 it is 2024 + "-" + 2
        // + "-" + 29 + " 23:59:59", giving "2024-2-29 23:59:59".
        assertEquals(now.getYear() + "-" + now.getMonthValue() + "-" + now.lengthOfMonth() + " 23:59:59",
                month.getString("end_dt"));
        assertTrue(TrainRun.texts(history).toString(), TrainRun.texts(history).contains("打卡时间：" + now + " 08:05"));
    }

    @Test
    public void withoutASignInTodayTheScreenWaitsForALocation() throws Exception {
        Activity sign = signIn(new JSONArray());

        // With no sign-in today, the link to the history is hidden.
        assertEquals(View.GONE, sign.findViewById(R.id.tv_see_sign_in_calendar).getVisibility());
        AppRun.click(sign, R.id.sv_sign_in);
        // Without a location fix, the sign-in tap sends no request.
        assertTrue(run.server.requests("op:302011").isEmpty());
    }
}
