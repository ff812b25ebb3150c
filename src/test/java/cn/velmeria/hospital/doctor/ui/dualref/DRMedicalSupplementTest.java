/*
 * Exercises the record-supplement screen for patient 305 in three ways. It adds an entry through a
 * popup with a label, text and an uploaded picture. It edits an entry so its old picture is
 * dropped, and it deletes an entry, also after the patient's own load has failed. Each test loads
 * recorded answers from dualref/supplement.json, and modify and delete answers are registered as
 * null before the screen opens. After an add or delete the screen re-reads the entry list, which
 * the tests detect by counting op:101014 requests.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Supplementing a patient's records with a typed entry and a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DRMedicalSupplementTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Record id is the only varying field: 0 opens a screen with no record yet, 42 the record
     * whose entry the recorded answers hold.
     */
    private DRMedicalSupplementActivity openSupplement(int recordId) throws Exception {
        DRMedicalSupplementExtraInfo info = new DRMedicalSupplementExtraInfo();
        info.setItemId(77);
        info.setMedicalId(305);
        info.setDoctorId(2005);
        info.setRecordId(recordId);
        info.setModifyAble(true);
        info.setLaunch(true);
        return run.open(DRMedicalSupplementActivity.class, DrRun.screen(DRMedicalSupplementActivity.class, info));
    }

    @Test
    public void addAnEntryWithAPicture() throws Exception {
        run.records("dualref/supplement.json");
        DRMedicalSupplementActivity screen = openSupplement(0);
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("多饮多尿半年"));
        AppRun.click(screen, R.id.drmedical_supplement_add_ll);
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The label row sits inside the add popup; tapping it opens a second popup, so the label
        // list is read from the newest popup while the add popup's view stays in window.
        AppRun.click(window.findViewById(R.id.activity_drlaunch_patient_label_tv));
        RecyclerView labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_win_drpatient_label_rv);
        AppRun.until(() -> labels.getChildCount() == 2);
        AppRun.click(labels.getChildAt(0));
        ((TextView) window.findViewById(R.id.win_drmedical_supplement_content_tv)).setText("空腹血糖9.1");
        DrRun.clickCell((GridView) window.findViewById(R.id.win_drmedical_supplement_materials_sgv), 0, R.id.item_iv);
        DrRun.pickPicture(screen);
        // The upload must finish before submitting, since the sent material_list is checked to
        // equal the upload's value.
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
        AppRun.click(window.findViewById(R.id.win_drmedical_supplement_sure_btn));
        RecyclerView records = screen.findViewById(R.id.drmedical_supplement_medical_list_rv);
        AppRun.until(() -> Screens.texts(records).contains("空腹血糖9.1"));

        JSONObject labelsAsked = run.server.requests("op:101004").get(0);
        // Labels are asked for with type 2 here, against type 1 on the launch screen.
        assertEquals(2, labelsAsked.getInt("type"));
        JSONObject sent = run.server.requests("op:101007").get(0);
        assertEquals(305, sent.getInt("medical_id"));
        assertEquals(0, sent.getInt("record_id"));
        // Sub type 21 is the id behind the first label tapped, shown afterwards as 检查报告 in the
        // list.
        assertEquals(21, sent.getInt("sub_type"));
        assertEquals("空腹血糖9.1", sent.getString("content"));
        assertEquals(run.server.uploads().get(0), sent.getString("material_list"));
        // The list is re-read for record 42 although the screen opened with record 0.
        assertEquals(42, run.server.requests("op:101014").get(0).getInt("record_id"));
        assertTrue(Screens.texts(records).contains("检查报告"));
    }

    @Test
    public void modifyAnEntryDroppingItsOldPicture() throws Exception {
        run.records("dualref/supplement.json");
        run.answer("op:101017", null);
        DRMedicalSupplementActivity screen = openSupplement(42);
        RecyclerView records = screen.findViewById(R.id.drmedical_supplement_medical_list_rv);
        // Requiring exactly one child makes the later getChildAt(0) the entry under test.
        AppRun.until(() -> records.getChildCount() == 1 && Screens.texts(records).contains("空腹血糖9.1"));
        AppRun.click(records.getChildAt(0).findViewById(R.id.drmedical_supplement_modify_ll));
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("检查报告", ((TextView) window.findViewById(R.id.activity_drlaunch_patient_label_tv)).getText().toString());
        GridView pictures = window.findViewById(R.id.win_drmedical_supplement_materials_sgv);
        assertEquals(2, pictures.getAdapter().getCount());
        // The long press comes before the delete click on cell 0; the test relies on that order to
        // reach the item_delete view.
        pictures.getChildAt(0).findViewById(R.id.item_iv).performLongClick();
        DrRun.clickCell(pictures, 0, R.id.item_delete);
        ((TextView) window.findViewById(R.id.win_drmedical_supplement_content_tv)).setText("空腹血糖7.2");
        AppRun.click(window.findViewById(R.id.win_drmedical_supplement_sure_btn));
        AppRun.until(() -> !run.server.requests("op:101017").isEmpty());

        JSONObject sent = run.server.requests("op:101017").get(0);
        assertEquals(42, sent.getInt("record_id"));
        assertEquals(7, sent.getInt("detail_id"));
        assertEquals(21, sent.getInt("sub_type"));
        assertEquals("空腹血糖7.2", sent.getString("content"));
        // With the old picture removed and none added, material_list is empty and the removed
        // picture's id 91 goes into material_del.
        assertEquals("", sent.getString("material_list"));
        assertEquals("91", sent.getString("material_del"));
    }

    @Test
    public void deleteAnEntry() throws Exception {
        run.records("dualref/supplement.json");
        run.answer("op:101015", null);
        DRMedicalSupplementActivity screen = openSupplement(42);
        RecyclerView records = screen.findViewById(R.id.drmedical_supplement_medical_list_rv);
        AppRun.until(() -> records.getChildCount() == 1 && Screens.texts(records).contains("空腹血糖9.1"));
        // The request count is taken before the delete so the wait below ends only on a list
        // re-read that follows it.
        int listed = run.server.requests("op:101014").size();
        AppRun.click(records.getChildAt(0).findViewById(R.id.drmedical_supplement_del_ll));
        AppRun.until(() -> run.server.requests("op:101014").size() > listed);

        JSONObject sent = run.server.requests("op:101015").get(0);
        assertEquals(42, sent.getInt("record_id"));
        assertEquals(7, sent.getInt("detail_id"));
    }

    @Test
    public void deleteAnEntryWhenThePatientFailedToLoad() throws Exception {
        // The patient lookup fails, but deleting an entry must still send the request and refresh
        // the list.
        run.server.answerError("op:101009", 500, "busy");
        run.records("dualref/supplement.json");
        run.answer("op:101015", null);
        DRMedicalSupplementActivity screen = openSupplement(42);
        RecyclerView records = screen.findViewById(R.id.drmedical_supplement_medical_list_rv);
        AppRun.until(() -> records.getChildCount() == 1 && Screens.texts(records).contains("空腹血糖9.1"));
        // Waiting for the failed patient request means the delete runs after that failure.
        AppRun.until(() -> !run.server.requests("op:101009").isEmpty());
        int listed = run.server.requests("op:101014").size();
        AppRun.click(records.getChildAt(0).findViewById(R.id.drmedical_supplement_del_ll));
        AppRun.until(() -> run.server.requests("op:101014").size() > listed);
        assertEquals(7, run.server.requests("op:101015").get(0).getInt("detail_id"));
    }
}
