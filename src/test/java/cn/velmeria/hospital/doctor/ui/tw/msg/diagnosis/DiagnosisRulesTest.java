package cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * What the preliminary diagnosis accepts: at least one diagnosis, and a description of at least
 * five characters when one is given; tags are sent without their marks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DiagnosisRulesTest {

    private AppRun run;
    private Activity diagnosis;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start().records("tw/diagnosis.json");
        TwRun.login(run);
        diagnosis = TwRun.openFrom(run, c -> PreliminaryDiagnosisActivity.startDiagnosis(c, "3001", 2001));
        TwRun.waitFor(diagnosis, "偏头痛");
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    @Test
    public void aDiagnosisMustBeChosen() throws Exception {
        AppRun.click(diagnosis, R.id.btn_commit);
        assertEquals("请至少选择一个诊断", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.requests("path:sub/diagnosis").isEmpty());
        assertFalse(diagnosis.isFinishing());
    }

    @Test
    public void aShortDescriptionIsRefused() throws Exception {
        TwRun.tap(diagnosis.getWindow().getDecorView(), "偏头痛");
        AppRun.type(diagnosis, R.id.et_input_content, "头痛");
        AppRun.click(diagnosis, R.id.btn_commit);
        assertEquals("描述内容至少5个字", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.requests("path:sub/diagnosis").isEmpty());
    }

    @Test
    public void severalDiagnosesGoTogetherAndATagCanBeUnchosen() throws Exception {
        TwRun.tap(diagnosis.getWindow().getDecorView(), "上呼吸道感染");
        TwRun.tap(diagnosis.getWindow().getDecorView(), "偏头痛");
        TwRun.tap(diagnosis.getWindow().getDecorView(), "高血压");
        TwRun.tap(diagnosis.getWindow().getDecorView(), "偏头痛？");
        AppRun.click(diagnosis, R.id.btn_commit);
        AppRun.until(diagnosis::isFinishing);
        assertEquals("上呼吸道感染、高血压", run.server.requests("path:sub/diagnosis").get(0).getString("diagnosis"));
        assertEquals("", run.server.requests("path:sub/diagnosis").get(0).getString("disease_desc"));
    }

    @Test
    public void aSearchedDiagnosisAlreadyListedIsChosen() throws Exception {
        run.answer("path:symptom/api/list", new JSONArray().put(new JSONObject().put("disease_id", 52).put("disease_name", "偏头痛")));
        TwRun.tap(diagnosis.getWindow().getDecorView(), "搜索");
        Activity search = run.next(diagnosis);
        AppRun.type(search, R.id.input_text, "头痛");
        TwRun.waitFor(search, "紧张性头痛");
        AppRun.type(search, R.id.input_text, "偏头");
        TwRun.waitFor(search, "偏头痛");
        TwRun.tap(search.getWindow().getDecorView(), "偏头痛");
        TwRun.result(diagnosis, search);
        AppRun.click(diagnosis, R.id.btn_commit);
        AppRun.until(() -> !run.server.requests("path:sub/diagnosis").isEmpty());
        assertEquals("偏头痛", run.server.requests("path:sub/diagnosis").get(0).getString("diagnosis"));
    }
}
