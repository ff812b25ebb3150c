/*
 * Covers the two patient lists, both filled by op:102002 requests answered from the patients
 * fixture. The manager screen searches, opens a record's detail and starts a new record. The list
 * screen returns the checked patients as its activity result. The paging test shows a swipe up
 * asking for the next page.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The record patients — listed, searched and opened; chosen for a rounds order.
 */
@RunWith(RobolectricTestRunner.class)
public class EMRPatientsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void searchAPatientAndOpenItsRecord() throws Exception {
        run.records("emr/patients.json");
        Activity screen = run.open(EMRPatientManagerActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_emr_patient_manager_list_rv);
        AppRun.until(() -> Screens.texts(list).contains("陈一"));
        // Each row shows the main diagnosis after a label prefix.
        assertTrue(Screens.texts(list).contains("主要诊断:肺炎"));
        AppRun.type(screen, R.id.activity_emr_patient_manager_keyword_et, "陈");
        // The request count before the search is noted so the search request can be picked out
        // after the initial load's requests.
        int asked = run.server.requests("op:102002").size();
        AppRun.click(screen, R.id.activity_emr_patient_manager_keyword_search_tv);
        AppRun.until(() -> run.server.requests("op:102002").size() > asked);
        JSONObject search = run.server.requests("op:102002").get(asked);
        assertEquals("陈", search.getString("patient_name"));
        // A search starts again from page 1 with a page size of 10.
        assertEquals(1, search.getInt("page_index"));
        assertEquals(10, search.getInt("page_size"));

        AppRun.click(list.getChildAt(0));
        // Tapping a row opens the detail screen with that row's medical id, 601 for the first
        // patient.
        Intent detail = run.nextIntent(screen);
        assertEquals(EMRMedicalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(601, ((EMRMedicalDetailExtraInfo) detail.getSerializableExtra("extra_data_key_extra_data")).getMedicalId());
        // The action bar's right text starts the create screen.
        AppRun.click(screen.findViewById(R.id.action_bar_right_text));
        assertEquals(EMRPatientCreateActivity.class.getName(), run.nextIntent(screen).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCheckedPatientsGoBackToTheOrder() throws Exception {
        run.records("emr/patients.json");
        Activity screen = run.open(EMRPatientListActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_emr_patient_list_rv);
        AppRun.until(() -> list.getChildCount() > 0 && Screens.texts(list).contains("陈一"));
        // The check icon in the row marks the patient, and the bottom button returns the choice.
        AppRun.click(list.getChildAt(0).findViewById(R.id.item_emr_patient_list_patient_check_iv));
        AppRun.click(screen, R.id.activity_emr_patient_list_bottom_sure_btn);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result holds a list of EMRPatientInfo under the shared extra key, so the cast is
        // unchecked.
        List<EMRPatientInfo> chosen = (List<EMRPatientInfo>) shadowOf(screen).getResultIntent()
                .getSerializableExtra("extra_data_key_extra_data");
        // One checked row gives exactly one entry, with id 601.
        assertEquals(1, chosen.size());
        assertEquals(601, chosen.get(0).getMedicalId());
    }

    @Test
    public void moreRecordPatientsComeWithTheNextPage() throws Exception {
        run.records("emr/patients.json");
        // Together with the fixture, this one-row answer brings the list to two rows before the
        // swipe and three after it.
        run.answer("op:102002", new JSONArray("[{\"medical_id\":605,\"patient_name\":\"陈五\",\"diag_desc\":\"哮喘\"}]"));
        Activity screen = run.open(EMRPatientManagerActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_emr_patient_manager_list_rv);
        AppRun.until(() -> list.getAdapter().getItemCount() == 2);
        // Swiping up on the refresh layout asks for the next page.
        DrRun.swipeUp(screen.findViewById(R.id.activity_emr_patient_manager_list_srl));
        AppRun.until(() -> list.getAdapter().getItemCount() == 3);
        List<JSONObject> asked = run.server.requests("op:102002");
        // The latest request asks for page 2, one past the first page.
        assertEquals(2, asked.get(asked.size() - 1).getInt("page_index"));
    }
}
