/*
 * Drives the Xunlu form from the project web page. Message 2008 on ELRWVActivity opens
 * XLCreateActivity. The test fills step one, including one picture uploaded through op 3004, fills
 * step two and sends op 101021. It then checks the JSON strings nested in that request and the
 * result URL, which the page loads once it receives the result. openForm, cell and pickDate are
 * package-level so that XLCreateRulesTest can share them.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.xunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.ELRWVActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The project's web page asks for a Xunlu case record (message 2008); the two-step form
 * is filled in with a picture, sent, and the page loads the URL the form hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class XLCreateTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
        run.records("yhby/xl.json");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The project page on the stand-in, and the form it asks for. */
    static XLCreateActivity openForm(AppRun run, ELRWVActivity[] page) throws Exception {
        // The page is handed back through the one-element array, because the method's return value
        // is the form.
        ELRWVExtraInfo extra = new ELRWVExtraInfo();
        extra.setUrl(run.server.getBaseUrl() + "xunlu/index?item_id=31");
        extra.setTitle("讯路");
        page[0] = run.open(ELRWVActivity.class, DrRun.screen(ELRWVActivity.class, extra));
        // Message 2008 carries item 31 and tab "case"; the tab comes back in the result URL.
        page[0].startFunction("{\"messageType\":2008,\"item_id\":31,\"tab\":\"case\"}");
        // run.next gives the activity the page started, which is the form.
        return (XLCreateActivity) run.next(page[0]);
    }

    /**
     * A cell of a picture grid. The screen's layout stacks every field in one column that runs
     * past the window, so the grid is given room first, as scrolling to it would.
     */
    static View cell(RecyclerView grid, int position) {
        // Exact 1080 by 600 specs give the grid room to create cells. Without a layout, getChildAt
        // returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        // The position is an index among laid-out children, so it matches the adapter position
        // only while the grid is not scrolled.
        return grid.getChildAt(position);
    }

    /**
     * month is zero-based, as in DatePickerDialog, so 2 is sent as 3 and 0 as 1.
     */
    static void pickDate(Activity screen, int rowId, int year, int month, int day) throws InterruptedException {
        AppRun.click(screen, rowId);
        DatePickerDialog dialog = (DatePickerDialog) AppRun.latestDialog();
        dialog.updateDate(year, month, day);
        // The positive button hands the updated date to the form's date listener.
        AppRun.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void createARecordWithAPicture() throws Exception {
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:101021", null);
        ELRWVActivity[] page = new ELRWVActivity[1];
        XLCreateActivity form = openForm(run, page);
        // Opening the form makes two requests: 101020 with item 31, and 102005.
        AppRun.until(() -> run.server.requests("op:101020").size() == 1 && run.server.requests("op:102005").size() == 1);
        assertEquals(31, run.server.requests("op:101020").get(0).getInt("item_id"));
        AppRun.type(form, R.id.layout_xl_create_first_name_et, "王五");
        // Choosing "女" is sent as gender 2.
        AppRun.click(form.findViewById(R.id.layout_xl_create_first_gender_rg), "女");
        pickDate(form, R.id.layout_xl_create_first_birthday_ll, 1960, 2, 5);
        AppRun.click(form, R.id.layout_xl_create_first_address_ll);
        // confirmPicker accepts the picker's current choice; the district checked below comes from
        // it.
        DrRun.confirmPicker(form);
        AppRun.type(form, R.id.layout_xl_create_first_mm_diagnosis_et, "多发性骨髓瘤");
        // The date is sent with month plus one and no zero padding, so 2023, 0, 9 becomes
        // 2023-1-9.
        pickDate(form, R.id.layout_xl_create_first_mm_diagnosis_date_ll, 2023, 0, 9);
        AppRun.click(form, R.id.layout_xl_create_first_efficacy_evaluation_ease_value_ll);
        // The efficacy picker's current choice is sent as the "完全缓解" select_val.
        DrRun.confirmPicker(form);
        RecyclerView crab = form.findViewById(R.id.layout_xl_create_first_crab_materials_rv);
        AppRun.click(cell(crab, 0).findViewById(R.id.item_emr_medical_material_upload_pic_iv));
        DrRun.pickPicture(form);
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
        AppRun.click(form, R.id.activity_xl_create_first_sure_btn);
        // With the required fields filled, the first sure button shows step two.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_xl_create_second_container_ll).getVisibility());
        AppRun.type(form, R.id.layout_xl_create_second_height_et, "170");
        // The body area 1.7 is sent as surface_area with the label and unit added, giving
        // 体表面积1.7m².
        AppRun.type(form, R.id.layout_xl_create_second_body_area_et, "1.7");
        AppRun.click(form, R.id.activity_xl_create_second_sure_btn);
        AppRun.until(form::isFinishing);

        JSONObject sent = run.server.requests("op:101021").get(0);
        assertEquals(31, sent.getInt("item_id"));
        // The parts of the request are JSON strings, so each one is parsed again.
        JSONObject patient = new JSONObject(sent.getString("patient"));
        assertEquals("王五", patient.getString("patient_name"));
        assertEquals(2, patient.getInt("gender"));
        assertEquals("1960-3-5", patient.getString("birthday"));
        assertEquals("西湖区", patient.getString("district"));
        JSONObject mmcart = new JSONObject(sent.getString("mmcart"));
        assertEquals("多发性骨髓瘤", mmcart.getJSONObject("mm").getString("desc"));
        assertEquals("2023-1-9", mmcart.getJSONObject("mm").getString("date"));
        // The CRAB picture is sent as the value recorded for the first upload.
        assertEquals(run.server.uploads().get(0), mmcart.getJSONObject("crab").getString("file"));
        assertEquals("完全缓解", new JSONObject(sent.getString("gather")).getJSONObject("effect_miti").getString("select_val"));
        assertEquals("体表面积1.7m²", new JSONObject(sent.getString("physique")).getString("surface_area"));

        ShadowActivity shadow = shadowOf(form);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String url = shadow.getResultIntent().getStringExtra("extra_data_key_loading_url");
        // The result URL is the page URL with parameters appended after "&", and it keeps
        // tab=case.
        assertTrue(url, url.startsWith(run.server.getBaseUrl() + "xunlu/index?item_id=31&"));
        assertTrue(url, url.contains("&tab=case"));
        // receiveResult gives the form's result intent to the page, which then loads the URL from
        // that intent.
        shadowOf(page[0]).receiveResult(new Intent(page[0], XLCreateActivity.class), Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals(url, shadowOf(((android.webkit.WebView) page[0].findViewById(R.id.activity_elr_wv))).getLastLoadedUrl());
    }
}
