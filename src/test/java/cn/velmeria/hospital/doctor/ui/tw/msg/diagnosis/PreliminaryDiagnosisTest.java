package cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The doctor ends a text inquiry and gives the preliminary diagnosis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PreliminaryDiagnosisTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/diagnosis.json");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void endingTheInquiryLeadsToTheDiagnosis() throws Exception {
        // Queued before login so that the im/info request made during this flow is answered with
        // inquiry 3001 for patient 2001.
        run.server.answer("path:im/info", TwRun.inquiry("3001", 2001, "李四", 1));
        TwRun.loginWith(run, TwRun.start(11, "3001", 2001, "李四", TwRun.now() - 300));
        MsgDetailActivity chat = TwRun.openFrom(run, c -> MsgDetailActivity.start(c, "3001"));
        TwRun.waitFor(chat, "头痛三天");

        AppRun.click(chat, R.id.tv_tx_img_inquiry_stop_inquiry);
        Dialog confirm = AppRun.latestDialog();
        AppRun.click(confirm.findViewById(R.id.dialog_sure));
        // Confirming the dialog starts the diagnosis screen; run.next opens it from the intent the
        // chat started and fails if none appears after 200 settles.
        Activity diagnosis = run.next(chat);
        // The stop request must carry is_classic as the string "0".
        assertEquals("0", run.server.requests("path:stop/inquiry").get(0).getString("is_classic"));

        TwRun.waitFor(diagnosis, "偏头痛");
        TwRun.tap(diagnosis.getWindow().getDecorView(), "搜索");
        Activity search = run.next(diagnosis);
        AppRun.type(search, R.id.input_text, "头痛");
        TwRun.waitFor(search, "紧张性头痛");
        TwRun.tap(search.getWindow().getDecorView(), "紧张性头痛");
        TwRun.result(diagnosis, search);
        TwRun.tap(diagnosis.getWindow().getDecorView(), "偏头痛");
        AppRun.type(diagnosis, R.id.et_input_content, "建议神经内科就诊");
        AppRun.click(diagnosis, R.id.btn_commit);
        AppRun.until(diagnosis::isFinishing);

        JSONObject sent = run.server.requests("path:sub/diagnosis").get(0);
        assertEquals("3001", sent.getString("inquiry_id"));
        // The two picked diagnoses are joined with 、 in the order they were picked: the one chosen
        // on the search screen first, then 偏头痛 tapped on the diagnosis screen.
        assertEquals("紧张性头痛、偏头痛", sent.getString("diagnosis"));
        assertEquals("建议神经内科就诊", sent.getString("disease_desc"));
        assertEquals("2001", sent.getString("user_id"));
        // The text typed on the search screen is sent as the name of the symptom list request.
        assertEquals("头痛", run.server.requests("path:symptom/api/list").get(0).getString("name"));
    }

    @Test
    public void aTypedSymptomListsItsDiseases() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        AppRun.click(chat, R.id.more_btn);
        AppRun.click(chat, R.id.huimei_btn);
        Activity help = run.next(chat);
        TwRun.waitFor(help, "发热");
        AppRun.type(help, R.id.input_search_text, "头痛");
        ((EditText) help.findViewById(R.id.input_search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TwRun.waitFor(help, "偏头痛");
        assertEquals("头痛", run.server.requests("path:symptom/api/search").get(0).getString("name"));
    }
}
