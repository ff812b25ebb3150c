/*
 * Opens order 8801 from the records in rounds/order.json and plays the invited expert's two
 * answers. Accepting sends the order id with a visit time, hides the accept button, reloads the
 * order and shows a confirming dialog whose OK closes the detail. Refusing needs a label before
 * anything is sent. Two tests build the order's op:100511 answer by hand to check how a patient's
 * files show, and another opens a patient's record from the details screen by tapping its illness
 * text.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A rounds order as its invited expert sees it, accepted or refused; a patient's record
 * opened from the order as its doctor sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp")
public class RoundsOrderTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start().records("rounds/order.json");
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The order's detail as the home to-do list opens it. */
    private Activity openOrder(int orderId) throws Exception {
        Intent intent = RoundsRun.intent(RoundsDetailActivity.class).putExtra("extra_data_key_order_id", orderId);
        Activity detail = run.open(RoundsDetailActivity.class, intent);
        // Waiting for the order title makes sure the loaded order is drawn before the test reads
        // or taps anything.
        RoundsRun.waitFor(detail, "胸痛待查病例讨论");
        return detail;
    }

    @Test
    public void theInvitedExpertAcceptsTheOrder() throws Exception {
        run.answer("op:100524", null);
        Activity detail = openOrder(8801);
        assertTrue(RoundsRun.texts(detail).contains("2024-05-23 09:00"));
        // The accept button must be visible first, so that its later hiding shows the accept took
        // effect.
        assertTrue(detail.findViewById(R.id.fg_rounds_detail_receive_tv).isShown());

        RoundsRun.tap(detail, "接诊");
        Dialog dialog = AppRun.latestDialog();
        AppRun.until(() -> dialog.isShowing());
        assertTrue(Screens.show(dialog).contains("您已确认接诊"));
        JSONObject sent = run.server.requests("op:100524").get(0);
        assertEquals(8801, sent.getInt("order_id"));
        // Only the presence of cure_dt is checked, not its value, beside the order id.
        assertFalse(sent.getString("cure_dt").isEmpty());
        AppRun.until(() -> !detail.findViewById(R.id.fg_rounds_detail_receive_tv).isShown());
        // Two op:100511 requests mean the order was fetched when the screen opened and again after
        // accepting, which is how the new state 待会诊 reaches the screen.
        assertEquals(2, run.server.requests("op:100511").size());
        assertTrue(RoundsRun.texts(detail).contains("待会诊"));

        // Only confirming the dialog finishes the detail; the dialog stays up while the refreshed
        // detail is checked above.
        AppRun.click(dialog.getWindow().getDecorView(), "确定");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theInvitedExpertRefusesTheOrderWithALabelAndAReason() throws Exception {
        run.answer("op:100517", null);
        Activity detail = openOrder(8801);
        RoundsRun.tap(detail, "拒绝接诊");
        Dialog dialog = AppRun.latestDialog();
        View root = dialog.getWindow().getDecorView();

        // Pressing refuse with no label chosen must show the empty-label toast and send no
        // op:100517 request.
        AppRun.click(dialog.findViewById(R.id.layout_refuse_receive_dialog_negative_tv));
        assertEquals(detail.getString(R.string.rounds_refuse_label_empty), MainRun.latestToast());
        assertTrue(run.server.requests("op:100517").isEmpty());

        // The label is clicked by its text in the dialog. The test expects it to be sent as rating
        // 2 and the typed reason as content, under appointment_id rather than order_id.
        AppRun.click(root, "非本专业范围");
        ((android.widget.EditText) dialog.findViewById(R.id.layout_refuse_receive_dialog_reason_et)).setText("近期出诊已满");
        AppRun.click(dialog.findViewById(R.id.layout_refuse_receive_dialog_negative_tv));
        AppRun.until(detail::isFinishing);
        JSONObject sent = run.server.requests("op:100517").get(0);
        assertEquals(8801, sent.getInt("appointment_id"));
        assertEquals(2, sent.getInt("rating"));
        assertEquals("近期出诊已满", sent.getString("content"));
    }

    @Test
    public void anImageAfterAnotherFileOpensAsTheFirstOfTheRowsImages() throws Exception {
        // The server is reset so that the detail is expected to load the order built below, not
        // one from the records file.
        run.server.reset();
        // The patient's files are a type 2 slide.wsi followed by a type 0 ecg.jpg.
        run.answer("op:100511", new JSONObject().put("order_id", 8801).put("order_title", "胸痛待查病例讨论")
                .put("order_state", 4).put("doctor_id", 1001).put("launch_doctor_id", 2002)
                .put("rounds_patient_infos", new JSONArray().put(new JSONObject().put("medical_id", 301)
                        .put("patient_name", "王某某").put("medical_files", new JSONArray()
                                .put(new JSONObject().put("type", 2).put("file_name", "slide.wsi"))
                                .put(new JSONObject().put("type", 0).put("file_name", "ecg.jpg"))))));
        Activity detail = openOrder(8801);
        ViewGroup files = detail.findViewById(R.id.item_order_details_medical_rv);
        AppRun.until(() -> files.getChildCount() == 2);
        // Child 1 is ecg.jpg, the second file in the row but its only image. The browser showing
        // 1/1 means the slide is not counted among the images.
        AppRun.clickChild(files, 1);
        Activity browser = run.next(detail);
        assertEquals(FirstJourneyPicBrowseActivity.class, browser.getClass());
        // The browser's texts are the failure message, so a failing run shows what the browser did
        // display.
        assertTrue(RoundsRun.texts(browser).toString(), RoundsRun.texts(browser).contains("1/1"));
    }

    @Test
    public void aPatientsRecordOpensFromTheOrdersDetails() throws Exception {
        // The record answer has an empty file list, so only the name and illness are needed to
        // show it.
        run.answer("op:100510", new JSONObject().put("medical_id", 301).put("patient_name", "王某某").put("gender", 1)
                .put("age", "63").put("patient_illness", "反复胸痛3天").put("medical_file_infos", new JSONArray()));
        Intent intent = RoundsRun.intent(RoundsDetailsActivity.class).putExtra("extra_data_key_order_id", 8801);
        Activity detail = run.open(RoundsDetailsActivity.class, intent);
        RoundsRun.waitFor(detail, "反复胸痛3天");
        // The tap climbs from the text to its nearest clickable ancestor. The screen that opens is
        // expected to be RoundsPatientInfoActivity, which requests medical_id 301.
        RoundsRun.tap(detail, "反复胸痛3天");
        Activity record = run.next(detail);
        assertEquals(RoundsPatientInfoActivity.class, record.getClass());
        RoundsRun.waitFor(record, "王某某");
        assertEquals(301, run.server.requests("op:100510").get(0).getInt("medical_id"));
    }

    @Test
    public void aPatientsPicturesShowInTheOrdersDetails() throws Exception {
        run.server.reset();
        // The cure times, order files and members are given as empty lists, so patient 301's
        // single type 0 picture is the only item the grid can count.
        run.answer("op:100511", new JSONObject().put("order_id", 8801).put("order_title", "胸痛待查病例讨论").put("order_state", 4)
                .put("order_cure_dt_infos", new JSONArray()).put("order_file_infos", new JSONArray()).put("member_info_list", new JSONArray())
                .put("rounds_patient_infos", new JSONArray().put(new JSONObject().put("medical_id", 301).put("patient_name", "王某某")
                        .put("medical_files", new JSONArray().put(new JSONObject().put("type", 0).put("file_name", "ecg.jpg"))))));
        Intent intent = RoundsRun.intent(RoundsDetailsActivity.class).putExtra("extra_data_key_order_id", 8801);
        Activity detail = run.open(RoundsDetailsActivity.class, intent);
        // 病历号：301 shows the patient row has been drawn; settle then lets the grid's adapter fill
        // before its count is read.
        RoundsRun.waitFor(detail, "病历号：301");
        AppRun.settle();
        assertEquals(1, ((GridView) detail.findViewById(R.id.item_order_details_medical_GridView)).getCount());
    }
}
