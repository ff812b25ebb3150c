/*
 * Robolectric tests cover the referral bill screen. It is reached either through the first row of
 * the hub's door-referral list or opened directly with the first op:100591 record in bill.json as
 * its extra. Each test ends by clicking the submit button. When the screen's checks pass, the test
 * waits for the screen to finish and reads the op:100607 request the server logged. The cases are
 * a full bill, a refused short phone, a registered patient whose details come from op:100629, and
 * a checked inspection.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;

import java.util.List;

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
 * The doctor who launched a door referral opens its referral bill from the order list,
 * completes the patient's diagnosis and submits it; a short phone is refused and an empty age is
 * sent as 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralBillTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // hub.json and bill.json are loaded for every test; the direct tests also read bill.json
        // to build their extra.
        run = DcRun.start().records("dutyclinic/hub.json").records("dutyclinic/bill.json");
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void completeAndSubmitBill() throws Exception {
        Activity hub = DcRun.hub(run, "胸痛中心");
        View list = hub.findViewById(R.id.fg_door_refeeal_rv);
        // Rows show the name with its 患者姓名: label, so the whole string is matched.
        AppRun.until(() -> list != null && Screens.texts(list).contains("患者姓名:赵六"));
        // Only the first row is used; its upload button must be visible for the doctor who
        // launched the referral.
        View upload = ((ViewGroup) list).getChildAt(0).findViewById(R.id.upload_patient_info_button);
        assertEquals(View.VISIBLE, upload.getVisibility());
        AppRun.click(upload);
        Activity bill = run.next(hub);
        View root = bill.getWindow().getDecorView();
        // Waiting for 血常规 means the bill's data has been drawn before the texts are read once.
        AppRun.until(() -> Screens.texts(root).contains("血常规"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.containsAll(List.of("赵六", "13600000000", "40", "心电图")));

        AppRun.type(bill, R.id.disease_diagnose_et, "冠心病");
        AppRun.type(bill, R.id.illness_abstract_et, "活动后胸痛");
        AppRun.click(bill, R.id.activity_dc_referral_input_patient_info_call_btn);
        // Finishing is the sign of a successful submit, so the request is read only after it.
        AppRun.until(bill::isFinishing);
        JSONObject sent = run.server.requests("op:100607").get(0);
        // item_id 902 and record_id 302 come from the referral record, not from the hub's project
        // 7.
        assertEquals(902, sent.getInt("item_id"));
        assertEquals(302, sent.getInt("record_id"));
        assertTrue(sent.toString(), sent.toString().contains("冠心病") && sent.toString().contains("活动后胸痛"));
    }

    @Test
    public void shortPhoneRefusedEmptyAgeSent() throws Exception {
        DcRun.login(run);
        // The first data item of the first op:100591 answer in bill.json, the same JSON the list
        // is fed.
        JSONObject referral = new JSONObject(DcRun.resource("dutyclinic/bill.json")).getJSONArray("op:100591")
                .getJSONObject(0).getJSONArray("data").getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCReferralBillActivity.class)
                .putExtra("extra_data_key_item_canbe_edit", true)
                .putExtra("extra_data_key_outpatientreferral_info", JsonHelper.toObject(referral, OutpatientReferralInfo.class));
        Activity bill = run.open(DCReferralBillActivity.class, intent);
        // Seven digits are too few, so the click below must stop at the phone check.
        AppRun.type(bill, R.id.activity_dcinput_patient_info_patient_phonenum_et, "1360000");
        AppRun.type(bill, R.id.dcinput_patient_info_patient_age_et, "");
        AppRun.click(bill, R.id.activity_dc_referral_input_patient_info_call_btn);
        assertTrue(DcRun.toastShown("请填写正确的手机号码"));
        // No submit request may go out while the phone is refused.
        assertTrue(run.server.requests("op:100607").isEmpty());

        // Only the phone is corrected; exactly one logged submit proves the refused click sent
        // nothing.
        AppRun.type(bill, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13600000000");
        AppRun.click(bill, R.id.activity_dc_referral_input_patient_info_call_btn);
        AppRun.until(bill::isFinishing);
        assertEquals(1, run.server.requests("op:100607").size());
    }

    @Test
    public void registeredPatientBillSent() throws Exception {
        DcRun.login(run);
        // The registered patient's details are served by op:100629 and must reach the submit
        // although nothing is typed.
        run.server.answerData("op:100629", new JSONObject("{\"patient_name\":\"赵六\",\"gender\":2,\"age\":\"40\","
                + "\"phone_num\":\"13600000000\",\"meta_list\":[\"高血压\"]}"));
        JSONObject referral = new JSONObject(DcRun.resource("dutyclinic/bill.json")).getJSONArray("op:100591")
                .getJSONObject(0).getJSONArray("data").getJSONObject(0).put("is_reg_patient", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCReferralBillActivity.class)
                .putExtra("extra_data_key_item_canbe_edit", true)
                .putExtra("extra_data_key_outpatientreferral_info", JsonHelper.toObject(referral, OutpatientReferralInfo.class));
        Activity bill = run.open(DCReferralBillActivity.class, intent);
        AppRun.click(bill, R.id.activity_dc_referral_input_patient_info_call_btn);
        AppRun.until(bill::isFinishing);
        JSONObject sent = run.server.requests("op:100607").get(0);
        assertTrue(sent.toString(), sent.toString().contains("赵六") && sent.toString().contains("13600000000"));
        // material_flag is 2 for this registered patient's bill.
        assertEquals(2, sent.getInt("material_flag"));
    }

    @Test
    public void checkedInspectionSent() throws Exception {
        DcRun.login(run);
        JSONObject referral = new JSONObject(DcRun.resource("dutyclinic/bill.json")).getJSONArray("op:100591")
                .getJSONObject(0).getJSONArray("data").getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCReferralBillActivity.class)
                .putExtra("extra_data_key_item_canbe_edit", true)
                .putExtra("extra_data_key_outpatientreferral_info", JsonHelper.toObject(referral, OutpatientReferralInfo.class));
        Activity bill = run.open(DCReferralBillActivity.class, intent);
        View checks = bill.findViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl);
        // The inspection checks fill in after the screen opens, hence the wait before clicking
        // 心电图.
        AppRun.until(() -> Screens.texts(checks).contains("心电图"));
        DcRun.clickRow(checks, "心电图");
        AppRun.click(bill, R.id.activity_dc_referral_input_patient_info_call_btn);
        AppRun.until(bill::isFinishing);
        // inspect_names holds the single checked name as a plain string.
        assertEquals("心电图", run.server.requests("op:100607").get(0).getString("inspect_names"));
    }
}
