/*
 * Checks the rules of the two-step Xunlu form. Each test starts from the form that the project
 * page opens, with the yhby/xl.json answers and the form's 102005 request already made. Tests fill
 * the required name and birthday, move between the steps, or make op 101021 fail. One test makes
 * the first picture upload fail through op 3004, retries it, and reads what the send carried.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.xunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.ELRWVActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the Xunlu form rests on: name and birthday before step two, back from step two, a
 * refused send, and a picture the upload service refused, retried.
 */
@RunWith(RobolectricTestRunner.class)
public class XLCreateRulesTest {

    private AppRun run;
    /**
     * The form opened in setUp, read by onStepTwo and by every test.
     */
    private XLCreateActivity form;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
        run.records("yhby/xl.json");
        // The one-element page array is only a holder; these tests use only the form.
        form = XLCreateTest.openForm(run, new ELRWVActivity[1]);
        // Waiting for 102005 makes every test start from a form that has loaded.
        AppRun.until(() -> run.server.requests("op:102005").size() == 1);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * The form is on step two exactly when the step-two container is VISIBLE.
     */
    private boolean onStepTwo() {
        return form.findViewById(R.id.layout_xl_create_second_container_ll).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stepTwoNeedsNameAndBirthdayAndBackReturnsToStepOne() throws Exception {
        AppRun.type(form, R.id.layout_xl_create_first_name_et, "王五");
        // A name without a birthday is refused, so the form stays on step one.
        AppRun.click(form, R.id.activity_xl_create_first_sure_btn);
        DrRun.waitForToast("请完整填写必填信息再提交！");
        assertFalse(onStepTwo());
        // Month 2 is zero-based, so it stands for March.
        XLCreateTest.pickDate(form, R.id.layout_xl_create_first_birthday_ll, 1960, 2, 5);
        AppRun.click(form, R.id.activity_xl_create_first_sure_btn);
        assertTrue(onStepTwo());
        // onKeyDown is called directly with back. On step two it returns to step one and does not
        // close the form.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.settle();
        assertFalse(onStepTwo());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRefusedSendShowsTheErrorAndKeepsTheForm() throws Exception {
        // The save fails, so the form shows the toast, sends the request only once and stays open.
        run.server.answerError("op:101021", 1020001, "保存失败");
        AppRun.type(form, R.id.layout_xl_create_first_name_et, "王五");
        XLCreateTest.pickDate(form, R.id.layout_xl_create_first_birthday_ll, 1960, 2, 5);
        AppRun.click(form, R.id.activity_xl_create_first_sure_btn);
        AppRun.click(form, R.id.activity_xl_create_second_sure_btn);
        DrRun.waitForToast("上传失败，请重试");
        assertEquals(1, run.server.requests("op:101021").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theSystolicPressureIsNotSentAsThePulse() throws Exception {
        run.answer("op:101021", null);
        AppRun.type(form, R.id.layout_xl_create_first_name_et, "王五");
        XLCreateTest.pickDate(form, R.id.layout_xl_create_first_birthday_ll, 1960, 2, 5);
        AppRun.click(form, R.id.activity_xl_create_first_sure_btn);
        // The systolic value 120 must be sent as "hypertension", and pulse must stay empty.
        AppRun.type(form, R.id.layout_xl_create_second_systolic_et, "120");
        AppRun.click(form, R.id.activity_xl_create_second_sure_btn);
        AppRun.until(form::isFinishing);

        JSONObject physique = new JSONObject(run.server.requests("op:101021").get(0).getString("physique"));
        assertEquals("120", physique.getString("hypertension"));
        // optString gives an empty string whether pulse is absent or empty, so either passes.
        assertEquals("", physique.optString("pulse"));
    }

    @Test
    public void aRefusedPictureIsLeftOutUntilRetried() throws Exception {
        // The two upload answers are served in order: code 1 refuses the first upload, and code 0
        // accepts the retry.
        run.server.answer("op:3004", new JSONObject().put("code", 1));
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:101021", null);
        AppRun.type(form, R.id.layout_xl_create_first_name_et, "王五");
        XLCreateTest.pickDate(form, R.id.layout_xl_create_first_birthday_ll, 1960, 2, 5);
        RecyclerView toxicity = form.findViewById(R.id.layout_xl_create_first_toxicity_manager_materials_rv);
        // cell lays out the grid first, so the child at index 0 exists.
        AppRun.click(XLCreateTest.cell(toxicity, 0).findViewById(R.id.item_emr_medical_material_upload_pic_iv));
        DrRun.pickPicture(form);
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
        // After the refused upload, the same cell shows its retry icon.
        View retry = XLCreateTest.cell(toxicity, 0).findViewById(R.id.item_emr_medical_material_upload_fail_retry_iv);
        assertEquals(View.VISIBLE, retry.getVisibility());
        AppRun.click(retry);
        AppRun.until(() -> run.server.uploads().size() == 2);
        AppRun.settle();
        AppRun.click(form, R.id.activity_xl_create_first_sure_btn);
        AppRun.click(form, R.id.activity_xl_create_second_sure_btn);
        AppRun.until(form::isFinishing);

        JSONObject toxicitySent = new JSONObject(run.server.requests("op:101021").get(0).getString("toxicity"));
        // Only the second, accepted upload is sent as the toxicity base file.
        assertEquals(run.server.uploads().get(1), toxicitySent.getJSONObject("base").getString("file"));
    }
}
