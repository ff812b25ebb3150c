package cn.velmeria.hospital.doctor.ui.tw.inquirysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the text inquiry's price setting accepts: a price is needed while the inquiry is on, and
 * the price is held within 0-9999.99.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InquirySettingsRulesTest {

    private AppRun run;
    private Activity price;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/settings.json");
        TwRun.login(run);
        Activity settings = run.open(InquiryConfigureActivity.class);
        // Waiting for ¥20.00 means the saved settings are loaded before the row is tapped.
        TwRun.waitFor(settings, "¥20.00");
        AppRun.click(settings, R.id.act_inquiry_configure_tw_item_ll);
        price = run.next(settings);
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void anOpenInquiryNeedsAPrice() throws Exception {
        // The inquiry starts on, so saving with no price typed shows 请设置价格 and sends no request.
        AppRun.click(price, R.id.action_bar_right_text);
        assertEquals("请设置价格", TwRun.toast());
        assertTrue(run.server.requests("path:doctor/inquiry/set_inquiry_info").isEmpty());
    }

    @Test
    public void priceIsHeldBelowTenThousand() throws Exception {
        // 12345 is held at the top of the range: the screen shows ¥9999.99 and that value is sent.
        AppRun.type(price, R.id.act_configure_setting_price_et, "12345");
        TwRun.waitFor(price, "¥9999.99");
        AppRun.click(price, R.id.action_bar_right_text);
        AppRun.until(() -> !run.server.requests("path:doctor/inquiry/set_inquiry_info").isEmpty());
        assertEquals(9999.99, run.server.requests("path:doctor/inquiry/set_inquiry_info").get(0).getDouble("price"), 0.001);
    }

    /** Switches the inquiry off and saves without typing a price; returns what was sent. */
    private JSONObject saveClosed() throws Exception {
        // The switch turns the inquiry off before saving, so the empty price field does not block
        // the save.
        AppRun.click(price, R.id.act_configure_setting_type_switch_iv);
        AppRun.click(price, R.id.action_bar_right_text);
        AppRun.until(() -> !run.server.requests("path:doctor/inquiry/set_inquiry_info").isEmpty());
        return run.server.requests("path:doctor/inquiry/set_inquiry_info").get(0);
    }

    @Test
    public void aClosedInquiryIsSavedWithoutAPrice() throws Exception {
        assertEquals(0, saveClosed().getInt("status"));
    }

    @Test
    public void aClosedInquiryKeepsItsSavedPrice() throws Exception {
        // The price sent is the saved 20, not an empty or zero value.
        assertEquals(20.0, saveClosed().getDouble("price"), 0.001);
    }
}
