/*
 * Runs rounds screens and one repository call against the test server, whose answers for an
 * operation the tests expect to be used in the order they are given. The waiting list asks for
 * pages of 10 until a page says it is the last, and confirming with no patient picked is refused.
 * A failed picture upload shows its fail mark and succeeds when tapped to retry. Saving a record
 * tells a duplicate patient apart from other errors, and a record that failed to load is not
 * saved. The last test checks only the ids the rounds text query sends.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rules of the rounds orders: paging of the waiting patients, the pick an order needs, a refused picture
 * upload retried, and the messages of a refused save and an unloaded record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp")
public class RoundsRulesTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
        run.login();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /**
     * Builds count patients numbered from from: patient i gets medical_id 300+i, name 患者i,
     * hospital number ZYi and disease 病i, so patients(11, 1) gives one patient with medical_id
     * 311.
     */
    private static JSONArray patients(int from, int count) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = from; i < from + count; i++) {
            list.put(new JSONObject().put("medical_id", 300 + i).put("patient_name", "患者" + i).put("gender", 1)
                    .put("age", "60").put("hospitaliza_id", "ZY" + i).put("attending_disease", "病" + i));
        }
        return list;
    }

    @Test
    public void theWaitingListPagesOnUntilTheLastPage() throws Exception {
        // The first page is full at 10 items with is_finish 0; the second holds one item with
        // is_finish 1, so the list should stop asking after it.
        run.server.answer("op:100520", new JSONObject().put("code", 0).put("is_finish", 0).put("data", patients(1, 10)));
        run.server.answer("op:100520", new JSONObject().put("code", 0).put("is_finish", 1).put("data", patients(11, 1)));
        Activity waiting = MainRun.open(WaitRoundsPatientActivity.class, RoundsRun.intent(WaitRoundsPatientActivity.class));
        RecyclerView list = waiting.findViewById(R.id.activity_wait_rounds_patient_rv);
        AppRun.until(() -> list.getAdapter().getItemCount() == 10);

        // Each load of more rows here is set off by scrolling the list to its end and then swiping
        // up on the refresh layout.
        MainRun.scrollToEnd(list);
        MainRun.swipeUp(waiting.findViewById(R.id.activity_wait_rounds_patient_srl));
        AppRun.until(() -> list.getAdapter().getItemCount() == 11);
        // The second request asks for page 2 with page size 10, so pages count from 1 and the
        // first page was 1.
        assertEquals(2, run.server.requests("op:100520").get(1).getInt("page_index"));
        assertEquals(10, run.server.requests("op:100520").get(1).getInt("page_size"));

        // A further pull after the last page must send no request: the count stays at 2 and the
        // list keeps 11 rows.
        MainRun.scrollToEnd(list);
        MainRun.swipeUp(waiting.findViewById(R.id.activity_wait_rounds_patient_srl));
        AppRun.settle();
        assertEquals(2, run.server.requests("op:100520").size());
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void patientsJoinAnOrderOnlyWhenOneIsPicked() throws Exception {
        run.answer("op:100520", patients(1, 2));
        Intent intent = RoundsRun.intent(WaitRoundsPatientActivity.class).putExtra("extra_data_key_add_patient", true)
                .putExtra("extra_data_key_order_id", 8801);
        Activity waiting = MainRun.open(WaitRoundsPatientActivity.class, intent);
        RoundsRun.waitFor(waiting, "患者2");

        // With no checkbox ticked, confirming shows the empty-pick toast, keeps the screen open
        // and sends no op:100519 request.
        AppRun.click(waiting, R.id.activity_wait_rounds_patient_confirm_btn);
        assertEquals(waiting.getString(R.string.rounds_choose_patient_empty), MainRun.latestToast());
        assertFalse(waiting.isFinishing());
        assertTrue(run.server.requests("op:100519").isEmpty());
    }

    @Test
    public void aRefusedOrderUploadIsMarkedFailedAndRetried() throws Exception {
        // The first upload answer is an error and the second a success, so the first pick fails
        // and its retry succeeds.
        run.server.answerError("op:3010", 1030001, "上传失败");
        run.server.answer("op:3010", new JSONObject().put("code", 0).put("file_name", "order2.jpg"));
        Intent intent = RoundsRun.intent(IssueDoctorOrderActivity.class).putExtra("extra_data_key_appointment_info",
                ConsultRun.appointmentInfo(ConsultRun.attendedAppointment(752, 1)));
        Activity order = MainRun.open(IssueDoctorOrderActivity.class, intent);
        // The picture is picked through the image of grid cell 0, and that same cell is then read
        // for the upload state.
        IssueDoctorOrderTest.pickFromAlbum(run, order,
                IssueDoctorOrderTest.cell(order, R.id.activity_issue_doctor_order_gv, 0, R.id.item_issue_doctor_order_item_iv), "order2.jpg");
        AppRun.until(() -> IssueDoctorOrderTest.cell(order, R.id.activity_issue_doctor_order_gv, 0,
                R.id.item_issue_doctor_order_upload_fail_view).isShown());
        // After the failed upload the fail view shows and the success view stays hidden.
        assertFalse(IssueDoctorOrderTest.cell(order, R.id.activity_issue_doctor_order_gv, 0,
                R.id.item_issue_doctor_order_upload_success_view).isShown());

        // Tapping the fail icon retries. Two op:3010 requests and order2.jpg among the uploads
        // show the file was sent again.
        AppRun.click(IssueDoctorOrderTest.cell(order, R.id.activity_issue_doctor_order_gv, 0, R.id.item_issue_doctor_order_upload_fail_iv));
        AppRun.until(() -> IssueDoctorOrderTest.cell(order, R.id.activity_issue_doctor_order_gv, 0,
                R.id.item_issue_doctor_order_upload_success_view).isShown());
        assertEquals(2, run.server.requests("op:3010").size());
        assertTrue(run.server.uploads().contains("order2.jpg"));
    }

    @Test
    public void aRefusedSaveTellsAnExistingPatientFromOtherFaultsAndAnUnloadedRecordIsNotSaved() throws Exception {
        // op:100510 first returns record 500124 with one picture and then an error. op:100515
        // fails first with code 102 and then with 1020003, so each load and each save below meets
        // its own answer in turn.
        run.answer("op:100510", RoundsDataManagerTest.record(500124, "m1.jpg"));
        run.server.answerError("op:100510", 1020003, "no record");
        run.server.answerError("op:100515", 102, "duplicate");
        run.server.answerError("op:100515", 1020003, "archived");
        Intent intent = RoundsRun.intent(RoundsDataManagerActivity.class).putExtra("extra_data_key_medical_id", 500124);
        Activity manager = MainRun.open(RoundsDataManagerActivity.class, intent);
        AppRun.until(() -> !run.server.requests("op:100510").isEmpty());
        AppRun.settle();
        AppRun.click(manager, R.id.activity_rounds_data_manager_save_btn);
        // Code 102 is expected to show the existing-patient toast, while 1020003 gets the general
        // submit-failed toast.
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("该患者已存在");
        AppRun.click(manager, R.id.activity_rounds_data_manager_save_btn);
        cn.velmeria.hospital.doctor.ui.dualref.DrRun.waitForToast("提交失败，请稍后重试");
        // Neither failed save closes the screen.
        assertFalse(manager.isFinishing());

        // A second screen on the same intent gets the error answer for its load.
        Activity unloaded = MainRun.open(RoundsDataManagerActivity.class, intent);
        AppRun.until(() -> run.server.requests("op:100510").size() == 2);
        AppRun.settle();
        AppRun.click(unloaded, R.id.activity_rounds_data_manager_save_btn);
        // With its record not loaded, the save is refused before any request: the load-failed
        // toast shows, and op:100515 stays at the two earlier saves.
        assertEquals(unloaded.getString(R.string.load_data_faild), MainRun.latestToast());
        assertEquals(2, run.server.requests("op:100515").size());
        assertFalse(unloaded.isFinishing());
    }

    @Test
    public void theRoundsTextQuerySendsTheRecordIdBesideTheId() throws Exception {
        // The callback is empty because only the request is checked: 500124 is expected as
        // record_id and 7 as id.
        RoundsRepository.getInstance().queryRoundsText(500124, 7, "m1", new RequestCallback<String>() {
            public void onSuccess(String data, ResponseStatus status) {}
            public void onError(ResponseStatus status) {}
            public void onFinish() {}
        });
        AppRun.until(() -> !run.server.requests("op:100513").isEmpty());
        JSONObject sent = run.server.requests("op:100513").get(0);
        assertEquals(500124, sent.getInt("record_id"));
        assertEquals(7, sent.getInt("id"));
    }
}
