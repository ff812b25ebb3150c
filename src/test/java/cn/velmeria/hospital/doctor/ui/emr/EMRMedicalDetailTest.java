/*
 * Opens the record detail screen through openRecord and checks what it shows and shares. One test
 * loads the record fixtures, checks the displayed text and copies the share link from the share
 * dialog. Another fails the load and checks that sharing is refused. The third picks a follow-up
 * in the disposal sheet and checks the URL of the browser page that opens.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import app.config.ServerConfig;

import androidx.fragment.app.DialogFragment;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Reading a medical record and sharing its link.
 */
@RunWith(RobolectricTestRunner.class)
public class EMRMedicalDetailTest {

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
     * Package-private and static, taking the harness as a parameter so that other test classes in
     * the package can open the screen with their own run.
     */
    static EMRMedicalDetailActivity openRecord(AppRun run, int medicalId, boolean choice) throws Exception {
        EMRMedicalDetailExtraInfo info = new EMRMedicalDetailExtraInfo();
        info.setMedicalId(medicalId);
        info.setChoice(choice);
        return run.open(EMRMedicalDetailActivity.class, DrRun.screen(EMRMedicalDetailActivity.class, info));
    }

    @Test
    public void readTheRecordAndCopyItsLink() throws Exception {
        run.records("emr/medical.json");
        EMRMedicalDetailActivity screen = openRecord(run, 601, false);
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("病历概要"));
        List<String> texts = Screens.texts(screen.getWindow().getDecorView());
        // The load request carries the medical id that was passed in the extra.
        assertEquals(601, run.server.requests("op:102010").get(0).getInt("medical_id"));
        assertTrue(texts.toString(), texts.contains("陈一"));
        assertTrue(texts.contains("浙江省杭州市西湖区文三路1号"));
        assertTrue(texts.contains("肺炎"));
        assertTrue(texts.contains("县医院 呼吸科 张医生"));
        assertTrue(texts.contains("抗感染治疗"));
        // Weight is shown with its kg unit appended.
        assertTrue(texts.contains("70kg"));
        // Guards against a missing value being rendered as the word null in front of the
        // per-minute unit.
        assertFalse(texts.toString(), texts.contains("null次/分"));
        assertTrue(texts.contains("处方"));

        AppRun.click(screen.findViewById(R.id.action_bar_right_btn));
        Dialog share = AppRun.latestDialog();
        GridView targets = share.findViewById(R.id.dialog_share_items_gv);
        // Share targets are picked by position; the third one copies the link.
        AppRun.click(targets.getChildAt(2));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the record's id, 601.
        assertEquals("http://127.0.0.1/emr/share/601", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        DrRun.waitForToast(screen.getString(R.string.share_link_copied));
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        run.server.answerError("op:102010", 500, "busy");
        EMRMedicalDetailActivity screen = openRecord(run, 601, false);
        // The failed load is reported by a toast.
        DrRun.waitForToast(screen.getString(R.string.load_data_faild));
        AppRun.click(screen.findViewById(R.id.action_bar_right_btn));
        // With no record loaded, sharing is refused with its own toast instead of opening the
        // dialog.
        DrRun.waitForToast("未获取到病历数据，无法分享！");
    }

    @Test
    public void aFollowUpOpensThePageOfTheChosenClinicItem() throws Exception {
        run.records("emr/medical.json");
        run.answer("op:102021", new JSONArray("[{\"item_id\":5,\"item_name\":\"慢病随访\"}]"));
        EMRMedicalDetailActivity screen = openRecord(run, 601, false);
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("病历概要"));
        AppRun.click(screen, R.id.activity_emr_medical_detail_disposal_rl);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Tapping the follow-up entry in the sheet sends the op:102021 item request awaited next.
        AppRun.click(sheet.getDialog().getWindow().getDecorView(), "随访");
        AppRun.until(() -> !run.server.requests("op:102021").isEmpty());
        AppRun.settle();
        // The staged answer has a single item, so confirming the picker selects item_id 5.
        DrRun.confirmPicker(screen);

        Intent page = run.nextIntent(screen);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("extra_data_key_loading_url");
        // The URL carries the record id 601, the chosen item 5, a user id and index 1; startsWith
        // allows more parameters after these.
        assertTrue(url, url.startsWith(ServerConfig.getAddFollowupUrl() + "?medical_id=601&item_id=5&user_id=1001&index=1"));
    }
}
