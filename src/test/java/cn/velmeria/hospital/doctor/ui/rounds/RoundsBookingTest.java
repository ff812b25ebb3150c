/*
 * Walks a rounds booking through five screens: choosing the expert, the times, the template
 * information, the confirmation and the success screen. Each next screen is taken from the one
 * that started it. Answers come from rounds/booking.json. The final op:100507 order is checked
 * field by field. A second test reruns the same steps under an English locale, with the same
 * expected texts and values.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Booking a rounds appointment, from the choice of the expert through the times, the
 * template information and the confirmation to the success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp")
public class RoundsBookingTest {

    /**
     * The run for one test, started with the booking records loaded and logged in during setUp.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("rounds/booking.json");
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    @Test
    public void aRecommendedExpertIsBookedAndTheOrderNumberShown() throws Exception {
        Activity choice = run.open(RoundsChoiceDoctorActivity.class);
        RoundsRun.waitFor(choice, "李医生");
        // The expert list asks op:100522 for department 4001.
        assertEquals(4001, run.server.requests("op:100522").get(0).getInt("department_id"));
        RoundsRun.tap(choice, "李医生");

        Activity time = run.next(choice);
        // Adding a time and confirming its picker with "确定" leaves the single intention time that
        // the order later carries.
        AppRun.click(time, R.id.act_selection_time_add_tv);
        RoundsRun.tap(time, "确定");
        AppRun.click(time, R.id.act_selection_time_next_btn);

        Activity mould = run.next(time);
        RoundsRun.waitFor(mould, "李医生");
        // Choosing "60" here is what makes the confirmation show "60分钟" and the order send
        // length_time "60".
        RoundsRun.tap(mould, "60");
        // The appeal picker is confirmed with "确定", and the order's appeal is "明确诊断".
        AppRun.click(mould, R.id.act_rounds_mould_info_appeal_tv);
        RoundsRun.tap(mould, "确定");
        AppRun.type(mould, R.id.act_rounds_mould_info_topic_et, "脑梗恢复期病例讨论");
        AppRun.click(mould, R.id.act_rounds_mould_info_next_btn);

        Activity confirm = run.next(mould);
        assertTrue(RoundsRun.texts(confirm).contains("60分钟"));
        AppRun.click(confirm, R.id.activity_rounds_info_confirm_submit_btn);

        Activity success = run.next(confirm);
        RoundsRun.waitFor(success, "8803");
        assertTrue(RoundsRun.texts(success).contains("脑梗恢复期病例讨论"));
        // The order must name doctor 2001 with type 3 and one intention time. Its cure_dt must
        // match a date followed by 09:00, whatever the date is.
        JSONObject sent = run.server.requests("op:100507").get(0);
        assertEquals(2001, sent.getInt("doctor_id"));
        assertEquals("60", sent.getString("length_time"));
        assertEquals("明确诊断", sent.getString("appeal"));
        assertEquals(3, sent.getInt("type"));
        assertEquals(1, sent.getJSONArray("intention_times").length());
        assertTrue(sent.getJSONArray("intention_times").getJSONObject(0).getString("cure_dt").matches("\\d{4}-\\d{2}-\\d{2} 09:00.*"));
    }

    /**
     * The same booking on a phone set to English: the chosen time still reaches the order as its
     * cure date.
     */
    @Test
    @Config(qualifiers = "en-rUS-w360dp-h800dp")
    public void onAPhoneInEnglishTheChosenTimeIsStillSentAsTheCureDate() throws Exception {
        // The same body runs under en-rUS qualifiers, so the cure_dt check also holds when the
        // phone is set to English.
        aRecommendedExpertIsBookedAndTheOrderNumberShown();
    }
}
