package cn.velmeria.hospital.doctor.ui.tw.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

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
 * The phone inquiry's states: a refused inquiry closes the screen; a patient who did not answer
 * is called again; a state notice while the chat is open brings the message input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PhoneInquiryRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/chat.json").records("tw/phone.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    private PhoneMsgDetailActivity open(JSONObject info) throws Exception {
        run.server.answer("path:im/info", TwRun.inquiry(info));
        TwRun.loginWith(run, TwRun.phoneStart(31, "3101", 2002, "赵六", TwRun.now() - 300));
        return TwRun.openFrom(run, c -> PhoneMsgDetailActivity.launch(c, "3101"));
    }

    @Test
    public void refusedInquiryClosesTheScreen() throws Exception {
        PhoneMsgDetailActivity phone = open(TwRun.info("3101", 2002, "赵六", 3));
        TwRun.waitFor(phone, "拒绝接诊");
        AppRun.click(phone, R.id.tv_refuse_btn);
        Dialog confirm = AppRun.latestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("拒绝本次问诊，系统将为用户退款"));
        AppRun.click(confirm.findViewById(R.id.dialog_sure));
        AppRun.until(phone::isFinishing);
        assertEquals(0, run.server.requests("path:phone/doctor/confirm").get(0).getInt("is_confirm"));
    }

    @Test
    public void patientWhoDidNotAnswerIsCalledAgain() throws Exception {
        PhoneMsgDetailActivity phone = open(TwRun.info("3101", 2002, "赵六", 4).put("call_sequence", 2));
        TwRun.waitFor(phone, "再次呼叫");
        AppRun.click(phone, R.id.confirm_btn);
        AppRun.until(() -> !run.server.requests("path:phone/redial").isEmpty());
        AppRun.settle();
        assertEquals("3101", run.server.requests("path:phone/redial").get(0).getString("inquiry_id"));
        assertTrue(Screens.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("系统即将再次发起呼叫"));
    }

    @Test
    public void callBeginsWhileTheChatIsOpenAndTheInputShows() throws Exception {
        PhoneMsgDetailActivity phone = open(TwRun.info("3101", 2002, "赵六", 0));
        // the session's own fetch at login, then the screen's
        AppRun.until(() -> run.server.requests("path:im/info").size() >= 2);
        AppRun.settle();
        View input = phone.findViewById(R.id.message_input);
        assertFalse(input.isShown());
        run.server.reset();
        run.records("tw/chat.json");
        run.server.answer("path:im/info", TwRun.inquiry(TwRun.info("3101", 2002, "赵六", 1)));
        AppRun.until(() -> run.server.socketConnections() > 0);
        run.server.pushSocket(TwRun.frame(32, 2002, 196, new JSONObject().put("iid", "3101").put("aid", 2002)));
        AppRun.until(input::isShown);
    }
}
