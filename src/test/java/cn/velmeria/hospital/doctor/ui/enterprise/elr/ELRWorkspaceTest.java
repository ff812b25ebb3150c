/*
 * Checks how the ELR web screen handles messages that tests push through startFunction. Message
 * 2004 follows the choice of an expert for a case, 2005 comes from a referral and 2006 from a
 * handled consult. A page on another host must be ignored, and a missing address must close the
 * screen. The workspace helper logs in and opens the screen with the URL set in its extra, as the
 * navigator does. The first test reaches the screen through the materials list instead.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.ECUpdConsultListEvent;
import cn.velmeria.hospital.doctor.ui.dualref.DRMedicalDetailActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRPatientCreateActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcRun;

import launch.AppRun;
import launch.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The project's web workspace. Choosing an expert for an uploaded case opens the page;
 * when the page reports the choice, the screen closes and the case list shows the expert. The
 * page's other messages open the referral screens or return to the project hub, and only a page
 * of the workspace's own host is listened to.
 */
@RunWith(RobolectricTestRunner.class)
public class ELRWorkspaceTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A new app per test, so no started activity or sticky event is left over from an earlier
        // test.
        run = DcRun.start();
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    /** The workspace on a page of the stand-in, opened as the navigator opens it. */
    private ELRWVActivity workspace(String url) throws Exception {
        // The user logs in first, as the hub helpers do.
        DcRun.login(run);
        ELRWVExtraInfo extra = new ELRWVExtraInfo();
        extra.setUrl(url);
        // DrRun.screen builds the intent that carries the extra with the URL.
        return run.open(ELRWVActivity.class, DrRun.screen(ELRWVActivity.class, extra));
    }

    @Test
    public void anExpertChosenOnThePageShowsOnTheCase() throws Exception {
        run.answer("op:100189", ElrRun.template(run));
        // The second file supplies the list reload after the choice, which shows the chosen
        // expert.
        run.records("elr/cases.json").records("elr/cases-chosen.json");
        ELRMaterialActivity material = ElrRun.material(run);
        View root = material.getWindow().getDecorView();
        AppRun.click(root, "上传病例");
        AppRun.until(() -> Screens.texts(root).contains("王某某 初诊病例"));
        AppRun.click(root, "选择医生");
        ELRWVActivity page = (ELRWVActivity) run.next(material);
        WebView web = page.findViewById(R.id.activity_elr_wv);
        // The page URL carries the user, the row's material_id 501 and item 21.
        assertEquals(run.server.getBaseUrl() + "adws/dc/docmat?user_id=1001&material_id=501&item_id=21",
                shadowOf(web).getLastLoadedUrl());

        // Message 2004 finishes the page and reloads the list, which is why op 100587 is asked
        // twice.
        page.startFunction("{\"messageType\":2004}");
        AppRun.until(page::isFinishing);
        AppRun.until(() -> Screens.texts(root).contains("专      家：钱医生 省人民医院"));
        assertEquals(2, run.server.requests("op:100587").size());
        // Once an expert is set, the row no longer offers the choose-doctor button.
        assertFalse(Screens.texts(root).contains("选择医生"));
    }

    @Test
    public void referralMessagesOpenTheRecordOrANewPatient() throws Exception {
        String url = run.server.getBaseUrl() + "adws/dc/referral?item_id=21";
        ELRWVActivity page = workspace(url);
        // With a medical_id, message 2005 opens that record for editing. emerg_level is passed
        // through as an apply parameter, and agree is "0".
        page.startFunction("{\"messageType\":2005,\"item_id\":21,\"medical_id\":88,\"doctor_id\":3002,\"emerg_level\":\"2\"}");
        Intent edit = run.nextIntent(page);
        assertEquals(DRMedicalDetailActivity.class.getName(), edit.getComponent().getClassName());
        DRMedicalDetailExtraInfo record = (DRMedicalDetailExtraInfo) edit.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(88, record.getMedicalId());
        assertEquals(3002, record.getDoctorId());
        // The page's own URL is handed over as the jump URL.
        assertEquals(url, record.getJumpUrl());
        assertTrue(record.isYHBYEdit());
        assertEquals("2", record.getApplyUrlParams().get("emerg_level"));
        assertEquals("0", record.getApplyUrlParams().get("agree"));

        // Without a medical_id, the same message opens patient creation for item 21 instead, with
        // visit_appeal empty.
        page.startFunction("{\"messageType\":2005,\"item_id\":21}");
        Intent create = run.nextIntent(page);
        assertEquals(DRPatientCreateActivity.class.getName(), create.getComponent().getClassName());
        DRPatientCreateExtraInfo patient = (DRPatientCreateExtraInfo) create.getSerializableExtra("extra_data_key_extra_data");
        assertEquals(21, patient.getItemId());
        assertEquals(url, patient.getJumpUrl());
        assertEquals("", patient.getApplyUrlParams().get("visit_appeal"));
    }

    @Test
    public void aHandledConsultReturnsToTheProjectHub() throws Exception {
        ELRWVActivity page = workspace(run.server.getBaseUrl() + "adws/yhby/consult?item_id=21");
        // Message 2006 starts the hub with CLEAR_TOP, finishes the page and posts a sticky
        // consult-list event.
        page.startFunction("{\"messageType\":2006}");
        Intent hub = run.nextIntent(page);
        assertEquals(DCProjectDetaislActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(page.isFinishing());
        assertTrue(EventBus.getDefault().getStickyEvent(ECUpdConsultListEvent.class) != null);
    }

    @Test
    public void aPageOfAnotherHostIsNotListenedTo() throws Exception {
        ELRWVActivity page = workspace(run.server.getBaseUrl() + "adws/dc/docmat?item_id=21");
        ((WebView) page.findViewById(R.id.activity_elr_wv)).loadUrl("http://localhost/other");
        page.startFunction("{\"messageType\":2006}");
        // Settling lets any reaction run before the test checks that none happened.
        AppRun.settle();
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void noAddressClosesTheScreen() throws Exception {
        // With a null address the screen shows the missing-page toast and closes itself.
        ELRWVActivity page = workspace(null);
        DrRun.waitForToast("该页面不存在，请检查你的地址");
        assertTrue(page.isFinishing());
    }
}
