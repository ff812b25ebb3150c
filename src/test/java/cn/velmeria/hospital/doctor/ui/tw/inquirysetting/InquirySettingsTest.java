/*
 * Robolectric tests that reach the inquiry settings through the user centre menu 问诊设置, using
 * TwRun.fromUserCentre, which logs in first, with recorded answers from tw/settings.json. One test
 * changes the text inquiry price and follows the result back to the settings screen. The other
 * turns on the phone inquiry, then checks the set_pi_info request and the confirmation dialog.
 */
package cn.velmeria.hospital.doctor.ui.tw.inquirysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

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
 * From the user centre's inquiry setting the doctor changes the price of his text inquiry
 * and opens his phone inquiry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquirySettingsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/settings.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void textInquiryPriceIsChanged() throws Exception {
        Activity settings = TwRun.fromUserCentre(run, "问诊设置");
        TwRun.waitFor(settings, "¥20.00");
        // 已开通 together with ¥20.00 shows that the text inquiry starts on, so the save below sends
        // status 1.
        TwRun.waitFor(settings, "已开通");
        AppRun.click(settings, R.id.act_inquiry_configure_tw_item_ll);
        Activity price = run.next(settings);
        AppRun.type(price, R.id.act_configure_setting_price_et, "35");
        TwRun.waitFor(price, "¥35.00");
        AppRun.click(price, R.id.action_bar_right_text);
        AppRun.until(() -> !run.server.requests("path:doctor/inquiry/set_inquiry_info").isEmpty());
        JSONObject sent = run.server.requests("path:doctor/inquiry/set_inquiry_info").get(0);
        assertEquals(1, sent.getInt("status"));
        assertEquals(35.0, sent.getDouble("price"), 0.001);

        // A dialog follows the save; its negative text closes it, and TwRun.result asserts that
        // the price screen finished before handing its result to the settings screen, which then
        // shows ¥35.00.
        Dialog done = AppRun.latestDialog();
        AppRun.click(done.findViewById(R.id.layout_dialog_inquiry_setting_update_negative_tv));
        TwRun.result(settings, price);
        TwRun.waitFor(settings, "¥35.00");
    }

    @Test
    public void phoneInquiryIsOpenedWithAPriceAndAState() throws Exception {
        // set_pi_info is given a code 0 answer before login, so the save succeeds.
        run.server.answer("path:doctor/inquiry/phone/set_pi_info", new JSONObject("{\"code\":0}"));
        Activity settings = TwRun.fromUserCentre(run, "问诊设置");
        TwRun.waitFor(settings, "¥50.00");
        AppRun.click(settings, R.id.act_inquiry_configure_phone_item_ll);
        Activity phone = run.next(settings);
        // The action bar's right text is tapped once before the switch, price and rb_select_any
        // choice, and a second time to save.
        AppRun.click(phone, R.id.action_bar_right_text);
        AppRun.click(phone, R.id.switch_setting_phone_inquiry_open_state);
        AppRun.type(phone, R.id.activity_phone_inquiry_price_et_number, "30");
        AppRun.click(phone, R.id.rb_select_any);
        AppRun.click(phone, R.id.action_bar_right_text);
        AppRun.until(() -> !run.server.requests("path:doctor/inquiry/phone/set_pi_info").isEmpty());
        JSONObject sent = run.server.requests("path:doctor/inquiry/phone/set_pi_info").get(0);
        assertEquals(1, sent.getInt("status"));
        // The phone price goes out as the string 30, while the text inquiry's price was read as a
        // number.
        assertEquals("30", sent.getString("price"));
        assertEquals(1, sent.getInt("pi_status"));

        Dialog done = AppRun.latestDialog();
        assertTrue(Screens.show(done).contains("已开启，随时可呼入"));
        // Tapping dialog_i_see finishes the phone screen.
        AppRun.click(done.findViewById(R.id.dialog_i_see));
        assertTrue(phone.isFinishing());
    }
}
