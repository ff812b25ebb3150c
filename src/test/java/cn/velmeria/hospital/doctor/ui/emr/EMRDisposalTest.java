/*
 * Robolectric tests cover the screens that add handling to a medical record: recipe, referral,
 * re-visit and expert suggestion, plus reading a disposal record. Most tests open their screen
 * directly with DrRun.screen and an EMRDisposalExtraInfo from disposal(). They fill it, submit,
 * wait for the screen to finish, then check the request the server logged and the toast. setUp
 * registers the test on the default EventBus so onMedicalUpdated collects the medical ids of
 * update events. tearDown unregisters it and removes any sticky update event before stopping the
 * run. Two tests feed a refused and then an accepted picture upload, and check that only the
 * accepted one is sent.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdMedicalInfoEvent;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;

import launch.AppRun;
import launch.Screens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.velmeria.utils.DateUtils;

/**
 * Handling a record — a recipe chosen in the disposal sheet, a referral to a searched
 * hospital, department and doctor, a re-visit, an expert suggestion, and a disposal record read.
 */
@RunWith(RobolectricTestRunner.class)
public class EMRDisposalTest {

    private AppRun run;
    /**
     * Medical ids of the update events seen during one test; each test gets a new instance and
     * list.
     */
    private final List<Integer> updated = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
        // Registered before any screen opens, so an update posted on submit is not missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removing the sticky event keeps it from reaching a subscriber registered by a later
        // test.
        EventBus.getDefault().removeStickyEvent(EMRUpdMedicalInfoEvent.class);
        run.stop();
    }

    /**
     * Runs on the posting thread, the EventBus default, so ids are in the list when the post
     * returns.
     */
    @Subscribe
    public void onMedicalUpdated(EMRUpdMedicalInfoEvent event) {
        updated.add(event.getMedicalId());
    }

    /**
     * Record 601, number 1, for 陈一 男 45; only handleType changes between tests, and the re-visit
     * test shows it sent as handle_type.
     */
    private static EMRDisposalExtraInfo disposal(int handleType) {
        EMRDisposalExtraInfo info = new EMRDisposalExtraInfo();
        info.setMedicalId(601);
        info.setMedicalNo(1);
        info.setPatientName("陈一");
        info.setGender("男");
        info.setAge("45");
        info.setHandleType(handleType);
        return info;
    }

    /** Picks one picture into the screen's material grid and waits for its upload. */
    private void addPicture(Activity screen, int gridId) throws Exception {
        RecyclerView materials = screen.findViewById(gridId);
        // The grid starts with one cell, whose upload button opens the picker.
        AppRun.until(() -> materials.getChildCount() == 1);
        AppRun.click(materials.getChildAt(0).findViewById(R.id.item_emr_medical_material_upload_pic_iv));
        DrRun.pickPicture(screen);
        // One logged upload, then a settle, so the uploaded path is in the screen's material list
        // before submit.
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
    }

    @Test
    public void aRecipeChosenInTheDisposalSheet() throws Exception {
        run.records("emr/medical.json");
        // The picture upload is accepted with code 0.
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:102014", null);
        EMRMedicalDetailActivity record = EMRMedicalDetailTest.openRecord(run, 601, false);
        AppRun.until(() -> Screens.texts(record.getWindow().getDecorView()).contains("病历概要"));
        AppRun.click(record, R.id.activity_emr_medical_detail_disposal_rl);
        // The disposal sheet is taken as the record screen's first fragment.
        DialogFragment sheet = (DialogFragment) record.getSupportFragmentManager().getFragments().get(0);
        AppRun.click(sheet.getDialog().getWindow().getDecorView(), "处方");
        Intent next = run.nextIntent(record);
        assertEquals(EMRAddRecipeActivity.class.getName(), next.getComponent().getClassName());
        // Choosing the recipe sets handle type 2 on the extra passed to the recipe screen.
        assertEquals(2, ((EMRDisposalExtraInfo) next.getSerializableExtra("extra_data_key_extra_data")).getHandleType());

        // nextIntent only reports the launch, so the screen is opened by hand with that intent.
        Activity screen = run.open(EMRAddRecipeActivity.class, next);
        // The header joins name, gender and age with spaces.
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("陈一 男 45"));
        addPicture(screen, R.id.activity_emr_add_recipe_materials_rv);
        AppRun.type(screen, R.id.activity_emr_add_recipe_detail_et, "头孢呋辛 0.5g 每日两次");
        AppRun.click(screen, R.id.activity_emr_add_recipe_sure_btn);
        AppRun.until(screen::isFinishing);

        JSONObject sent = run.server.requests("op:102014").get(0);
        assertEquals(601, sent.getInt("medical_id"));
        // recipe_dt must be today in DateUtils' format, so the test holds on any day.
        assertEquals(DateUtils.getTodayDate(), sent.getString("recipe_dt"));
        assertEquals("头孢呋辛 0.5g 每日两次", sent.getString("recipe_desc"));
        // material_list is exactly the value the one upload returned.
        assertEquals(run.server.uploads().get(0), sent.getString("material_list"));
        DrRun.waitForToast("处方添加成功，您可以在病历详情中进行查看");
        // Exactly one update event, for record 601.
        assertEquals(List.of(601), updated);
    }

    @Test
    public void aReferralToASearchedDoctor() throws Exception {
        // All three searches share op:102017, and their answers are used in order: hospital,
        // department, doctor.
        run.answer("op:102017", new JSONArray("[{\"id\":9,\"name\":\"省人民医院\"}]"));
        run.answer("op:102017", new JSONArray("[{\"id\":31,\"name\":\"呼吸科\"}]"));
        run.answer("op:102017", new JSONArray("[{\"id\":2005,\"name\":\"孙医生\"}]"));
        run.answer("op:102011", null);
        Activity screen = run.open(EMRAddReferActivity.class, DrRun.screen(EMRAddReferActivity.class, disposal(1)));
        pick(screen, R.id.activity_emr_add_refer_receive_hospital_et, "省", "省人民医院");
        pick(screen, R.id.activity_emr_add_refer_receive_department_et, "呼吸", "呼吸科");
        pick(screen, R.id.activity_emr_add_refer_receive_doctor_et, "孙", "孙医生");
        AppRun.type(screen, R.id.activity_emr_add_refer_referral_detail_et, "需呼吸科进一步治疗");
        AppRun.click(screen, R.id.activity_emr_add_refer_sure_btn);
        AppRun.until(screen::isFinishing);

        List<JSONObject> searches = run.server.requests("op:102017");
        assertEquals(3, searches.size());
        // The first search has search_type 1 and the typed 省; the third, for the doctor, has
        // search_type 3.
        assertEquals(1, searches.get(0).getInt("search_type"));
        assertEquals("省", searches.get(0).getString("key_words"));
        assertEquals(3, searches.get(2).getInt("search_type"));
        JSONObject sent = run.server.requests("op:102011").get(0);
        assertEquals(601, sent.getInt("medical_id"));
        // The receiver ids are those of the picked results: hospital 9, department 31, doctor
        // 2005.
        assertEquals(9, sent.getInt("recv_hos_id"));
        assertEquals(31, sent.getInt("recv_dep_id"));
        assertEquals(2005, sent.getInt("recv_uid"));
        assertEquals("需呼吸科进一步治疗", sent.getString("refer_desc"));
        DrRun.waitForToast("转诊信息添加成功，您可以在病历详情中进行查看");
    }

    /** Types a keyword into a receiver field and picks the one result of the search popup. */
    private static void pick(Activity screen, int field, String keyword, String result) throws Exception {
        AppRun.type(screen, field, keyword);
        // Settling lets the search answer arrive and the popup show before it is looked up.
        AppRun.settle();
        // The popup is found as the application's latest popup window, so each pick must end
        // before the next field is typed.
        RecyclerView results = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_win_drpatient_label_rv);
        AppRun.until(() -> results.getChildCount() == 1);
        // The popup must list exactly the one expected result.
        assertEquals(List.of(result), Screens.texts(results));
        AppRun.click(results.getChildAt(0));
    }

    @Test
    public void aRevisit() throws Exception {
        run.answer("op:102015", null);
        Activity screen = run.open(EMRMedicalDisposalActivity.class, DrRun.screen(EMRMedicalDisposalActivity.class, disposal(3)));
        AppRun.type(screen, R.id.activity_emr_medical_disposal_detail_et, "复诊：体温正常");
        AppRun.click(screen, R.id.activity_emr_medical_disposal_sure_btn);
        AppRun.until(screen::isFinishing);

        JSONObject sent = run.server.requests("op:102015").get(0);
        assertEquals(601, sent.getInt("medical_id"));
        assertEquals(3, sent.getInt("handle_type"));
        // handle_dt is today's date in DateUtils' format.
        assertEquals(DateUtils.getTodayDate(), sent.getString("handle_dt"));
        assertEquals("复诊：体温正常", sent.getString("handle_desc"));
        DrRun.waitForToast("复诊信息添加成功，您可以在病历详情中进行查看");
    }

    @Test
    public void aPictureTheServerRefusesLetsTheNextOneUpload() throws Exception {
        // The first upload is refused with code 1 and the second accepted with code 0.
        run.server.answer("op:3004", new JSONObject().put("code", 1));
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:102015", null);
        Activity screen = run.open(EMRMedicalDisposalActivity.class, DrRun.screen(EMRMedicalDisposalActivity.class, disposal(3)));
        RecyclerView materials = screen.findViewById(R.id.activity_emr_medical_disposal_materials_rv);
        AppRun.until(() -> materials.getChildCount() == 1);
        AppRun.click(materials.getChildAt(0).findViewById(R.id.item_emr_medical_material_upload_pic_iv));
        DrRun.pickPictures(screen, 2);
        // The server logs both uploads, the refused one too.
        AppRun.until(() -> run.server.uploads().size() == 2);
        AppRun.settle();
        AppRun.type(screen, R.id.activity_emr_medical_disposal_detail_et, "复诊：体温正常");
        AppRun.click(screen, R.id.activity_emr_medical_disposal_sure_btn);
        AppRun.until(screen::isFinishing);

        // Only the second, accepted upload ends up in material_list.
        assertEquals(run.server.uploads().get(1), run.server.requests("op:102015").get(0).getString("material_list"));
    }

    @Test
    public void anExpertSuggestionAfterConfirming() throws Exception {
        run.records("emr/medical.json");
        run.answer("op:102013", null);
        EMRMedicalDetailActivity record = EMRMedicalDetailTest.openRecord(run, 601, false);
        AppRun.until(() -> Screens.texts(record.getWindow().getDecorView()).contains("病历概要"));
        // The record's sure button opens the suggestion screen.
        AppRun.click(record, R.id.activity_emr_medical_detail_sure_btn);
        Activity screen = run.next(record);
        assertEquals(EMRIssueSuggestActivity.class, screen.getClass());
        AppRun.type(screen, R.id.activity_emr_issue_suggest_detail_et, "建议继续抗感染治疗");
        AppRun.click(screen, R.id.activity_emr_issue_suggest_sure_btn);
        // Submit first asks for confirmation; nothing is sent until sure is clicked.
        Dialog confirm = AppRun.latestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("确认出具专家意见"));
        AppRun.click(confirm.getWindow().getDecorView(), screen.getString(R.string.sure));
        AppRun.until(screen::isFinishing);

        JSONObject sent = run.server.requests("op:102013").get(0);
        assertEquals(601, sent.getInt("medical_id"));
        assertEquals("建议继续抗感染治疗", sent.getString("suggest"));
        assertEquals(DateUtils.getTodayDate(), sent.getString("consult_dt"));
    }

    @Test
    public void aRefusedPictureLetsTheNextOneUpload() throws Exception {
        run.server.answer("op:3004", new JSONObject().put("code", 1));
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:102013", null);
        Activity screen = run.open(EMRIssueSuggestActivity.class, DrRun.screen(EMRIssueSuggestActivity.class, disposal(4)));
        RecyclerView materials = screen.findViewById(R.id.activity_emr_issue_suggest_materials_rv);
        AppRun.until(() -> materials.getChildCount() == 1);
        AppRun.click(materials.getChildAt(0).findViewById(R.id.item_emr_medical_material_upload_pic_iv));
        DrRun.pickPictures(screen, 2);
        // Here the wait counts upload requests rather than logged uploads.
        AppRun.until(() -> run.server.requests("op:3004").size() == 2);
        AppRun.settle();
        AppRun.type(screen, R.id.activity_emr_issue_suggest_detail_et, "建议复查");
        AppRun.click(screen, R.id.activity_emr_issue_suggest_sure_btn);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), screen.getString(R.string.sure));
        AppRun.until(screen::isFinishing);
        // As with the re-visit, only the accepted second upload is sent.
        assertEquals(run.server.uploads().get(1), run.server.requests("op:102013").get(0).getString("material_list"));
    }

    @Test
    public void aDisposalRecordOpenedFromTheRecord() throws Exception {
        run.records("emr/medical.json");
        // One disposal detail with a single suggestion, served when the row below is opened.
        run.answer("op:102016", new JSONObject("{\"handle_id\":88,\"handle_type\":2,\"medical_id\":601,\"ward_dt\":\"2024-04-05 09:00\","
                + "\"doctor_name\":\"孙\",\"doctor_hospital_name\":\"省人民医院\",\"ward_desc\":\"肺部啰音减少\",\"plan_desc\":\"继续抗感染\","
                + "\"suggest_list\":[{\"suggest\":\"一周后复查胸片\",\"doctor_name\":\"孙医生\",\"insert_dt\":\"2024-04-05 10:00:00\"}]}"));
        EMRMedicalDetailActivity record = EMRMedicalDetailTest.openRecord(run, 601, false);
        RecyclerView handles = record.findViewById(R.id.activity_emr_medical_detail_disposal_rv);
        // Wait for the record's single disposal row before clicking it.
        AppRun.until(() -> handles.getChildCount() == 1);
        AppRun.click(handles.getChildAt(0));
        Activity screen = run.next(record);
        AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains("肺部啰音减少"));

        List<String> texts = Screens.texts(screen.getWindow().getDecorView());
        // Opening the row asks for the detail by handle_id 88.
        assertEquals(88, run.server.requests("op:102016").get(0).getInt("handle_id"));
        assertTrue(texts.toString(), texts.contains("查房记录"));
        assertTrue(texts.contains("省人民医院 孙医生"));
        assertTrue(texts.contains("继续抗感染"));
        assertTrue(texts.contains("一周后复查胸片"));
    }
}
