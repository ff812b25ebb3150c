/*
 * Exercises the electronic-signature flow under Robolectric. From the inquiry settings, the sign
 * item leads through a dialog to the in-app browser on the verification URL. A RESULT_OK from that
 * page makes the screen ask for the signature state again. applyWithSignState serves a project
 * with rp_auth 1 and a chosen op:301001 state, ticks the protocol box and taps apply. Each
 * remaining test then sees which request that state leads to. Teardown stops the run through TwRun
 * instead of run.stop.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;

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
 * The doctor sets up the electronic signature from the inquiry settings (the real-name
 * page is outside and runs to its URL); then the other states of the signature, met when applying
 * for a project that needs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ElectronicSignTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        TwRun.stop(run);
    }

    @Test
    public void theDoctorVerifiesHisNameFromTheInquirySettings() throws Exception {
        PreRun.records(run, "tw/settings.json", "prescription/sign.json");
        Activity settings = TwRun.fromUserCentre(run, "问诊设置");
        // The records open the settings screen in the unverified state.
        PreRun.waitFor(settings, "未实名认证");
        AppRun.click(settings, R.id.act_inquiry_configure_tw_sign_item_ll);
        Dialog apply = AppRun.latestDialog();
        assertTrue(Screens.show(apply).contains("开通处方权限需提交申请，审核通过后即可使用。"));
        // Tapping 去申请 asks op:301002 for the page URL, then opens that URL in the browser.
        PreRun.tap(apply.getWindow().getDecorView(), "去申请");

        Intent page = run.nextIntent(settings);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/fdd/verify?a=1&b=2", page.getStringExtra("extra_data_key_loading_url"));
        JSONObject sent = run.server.requests("op:301002").get(0);
        // The request uses account_type 1 and a return URL ending in ep/Applyonline/signsuccess.
        assertEquals(1, sent.getInt("account_type"));
        assertTrue(sent.getString("return_url").endsWith("ep/Applyonline/signsuccess"));

        // the page runs to its end and comes back: the state is asked again
        shadowOf(settings).receiveResult(page, Activity.RESULT_OK, null);
        PreRun.waitFor(settings, "已签约");
        // By this point op:301001 has been asked three times in all, and the last answer shows
        // 已签约.
        assertEquals(3, run.server.requests("op:301001").size());
    }

    /** Opens a project needing the signature (rp_auth 1), agrees and taps apply. */
    private Activity applyWithSignState(int state) throws Exception {
        PreRun.records(run, "prescription/apply.json", "prescription/sign.json", PreRun.routes(
                "op:301022", new JSONObject("{\"code\":0,\"data\":{\"item_id\":\"I9\",\"rp_auth\":1,\"check_state\":-1,"
                        + "\"introduce\":\"为慢病患者在线开具续方\"}}"),
                "op:301001", new JSONObject().put("code", 0).put("data", new JSONObject().put("state", state))));
        PreRun.login(run);
        Activity details = PreRun.openFrom(run, n -> n.toApplyPrescription("I9", "100110", 892));
        PreRun.waitFor(details, "为慢病患者在线开具续方");
        AppRun.click(details, R.id.act_prescription_apply_online_details_is_open_case);
        AppRun.click(details, R.id.act_prescription_apply_online_details_apply_tv);
        // Apply asks op:301001 first. The helper waits for that call and settles, so each test
        // sees what the state led to.
        AppRun.until(() -> !run.server.requests("op:301001").isEmpty());
        AppRun.settle();
        return details;
    }

    @Test
    public void aSignedDoctorAppliesAtOnce() throws Exception {
        // With state 10 the application goes straight to op:301023.
        applyWithSignState(10);
        AppRun.until(() -> !run.server.requests("op:301023").isEmpty());
        assertEquals("I9", run.server.requests("op:301023").get(0).getString("item_id"));
    }

    @Test
    public void aVerifiedNameStillWaitingOpensTheResultPage() throws Exception {
        Activity details = applyWithSignState(2);
        // With state 2 a dialog appears. Its 去申请 asks op:301003 once and opens the result URL, and
        // no application is sent.
        PreRun.tap(AppRun.latestDialog().getWindow().getDecorView(), "去申请");
        Intent page = run.nextIntent(details);
        assertEquals("http://127.0.0.1/fdd/result?t=T2&c=3", page.getStringExtra("extra_data_key_loading_url"));
        assertEquals(1, run.server.requests("op:301003").size());
        assertTrue(run.server.requests("op:301023").isEmpty());
    }

    @Test
    public void theSealIsCreatedOnceTheNameIsVerified() throws Exception {
        Activity details = applyWithSignState(4);
        PreRun.tap(AppRun.latestDialog().getWindow().getDecorView(), "去申请");
        // With state 4 the dialog's 去申请 asks op:301007 instead and toasts success, and again no
        // application is sent.
        AppRun.until(() -> !run.server.requests("op:301007").isEmpty());
        AppRun.settle();
        assertEquals("签章创建成功", MainRun.latestToast());
        assertTrue(run.server.requests("op:301023").isEmpty());
    }
}
