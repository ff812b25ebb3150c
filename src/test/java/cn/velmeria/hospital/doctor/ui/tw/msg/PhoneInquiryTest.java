package cn.velmeria.hospital.doctor.ui.tw.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import launch.AppRun;
import launch.Screens;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The doctor accepts a phone inquiry waiting for his confirmation; the system will call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PhoneInquiryTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/chat.json").records("tw/phone.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void doctorConfirmsThePhoneInquiry() throws Exception {
        run.server.answer("path:im/info", TwRun.inquiry(TwRun.info("3101", 2002, "赵六", 3)));
        TwRun.loginWith(run, TwRun.phoneStart(31, "3101", 2002, "赵六", TwRun.now() - 300));
        PhoneMsgDetailActivity phone = TwRun.openFrom(run, c -> PhoneMsgDetailActivity.launch(c, "3101"));
        TwRun.waitFor(phone, "确认接诊");

        AppRun.click(phone, R.id.confirm_btn);
        AppRun.until(() -> !run.server.requests("path:phone/doctor/confirm").isEmpty());
        AppRun.settle();
        JSONObject sent = run.server.requests("path:phone/doctor/confirm").get(0);
        assertEquals("3101", sent.getString("inquiry_id"));
        assertEquals(1, sent.getInt("is_confirm"));
        Dialog tips = AppRun.latestDialog();
        assertTrue(Screens.texts(tips.getWindow().getDecorView()).containsAll(Arrays.asList("已确认", "13800000000")));
        // waiting for the call now: no more confirm buttons
        assertFalse(Screens.texts(phone.getWindow().getDecorView()).contains("确认接诊"));
    }

    @Test
    public void thePhoneInquiryIsFetchedWithItsPhoneType() throws Exception {
        run.server.answer("path:im/info", TwRun.inquiry(TwRun.info("3101", 2002, "赵六", 3)));
        TwRun.loginWith(run, TwRun.phoneStart(31, "3101", 2002, "赵六", TwRun.now() - 300));
        int before = run.server.requests("path:im/info").size();
        PhoneMsgDetailActivity phone = TwRun.openFrom(run, c -> PhoneMsgDetailActivity.launch(c, "3101"));
        TwRun.waitFor(phone, "确认接诊");

        List<JSONObject> fetched = run.server.requests("path:im/info");
        assertTrue(fetched.size() > before);
        for (JSONObject sent : fetched.subList(before, fetched.size())) {
            assertEquals("3101", sent.getString("inquiry_id"));
            assertEquals(2, sent.getInt("inquiry_type"));
        }
    }
}
