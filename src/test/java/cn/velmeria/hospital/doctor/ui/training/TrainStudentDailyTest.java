/*
 * Opens a student's training log by walking project list, training details and log entry. Answers
 * come from student.json plus any extra operation and answer pairs a test passes. Tests check the
 * statistics and records shown, then the add, edit and delete flows. Those three flows all send
 * op:302013, told apart by operation 0, 1 and 2. The study range dialog and picture uploads are
 * checked too. Requests are read back in the order sent within a test, so get(1) is the second of
 * that name.
 */
package cn.velmeria.hospital.doctor.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.dualref.DrRun;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.util.List;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A student's training log — statistics, records written, edited and deleted — opened
 * from the training's log entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrainStudentDailyTest {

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

    /** The student screen, opened from the first training's log entry. */
    private Activity studentLog(String... records) throws Exception {
        // Extra records are passed through as given, e.g. an operation name followed by its JSON
        // answer as in anEmptyLogSaysSo.
        MainRun.records(run, "training/student.json", records);
        run.records("training/projects.json").records("training/trainings.json");
        Activity details = TrainRun.openDetails(run, TrainRun.openList("胸痛规范化培训(第3期)"), 0);
        AppRun.until(() -> !run.server.requests("op:302003").isEmpty());
        AppRun.settle();
        AppRun.click(details, R.id.rl_train_log);
        Activity log = TrainRun.open(run, details);
        // The log screen sends both the record list request and op:302009; waiting for both lets
        // all its sections load before checks.
        AppRun.until(() -> !run.server.requests("op:302005").isEmpty() && !run.server.requests("op:302009").isEmpty());
        AppRun.settle();
        return log;
    }

    private static View row(Activity log, int position) {
        RecyclerView rows = log.findViewById(R.id.activity_comment_offline_training_list_rv);
        // Children are offset by one, so row(log, 0) is the list's second child and row(log, 1)
        // its third.
        return rows.getChildAt(position + 1).findViewById(R.id.ll_offline_training_item);
    }

    @Test
    public void aStudentSeesTheLogAndWritesARecord() throws Exception {
        Activity log = studentLog();
        List<String> shown = TrainRun.texts(log);
        assertTrue(shown.toString(), shown.contains("理论学习 : 5次"));
        assertTrue(shown.contains("4.3分"));
        assertTrue(shown.contains("85.6%"));
        assertTrue(shown.contains("12天"));
        assertTrue(shown.contains("急性心梗病例讨论"));
        assertTrue(shown.contains("分析到位"));
        JSONObject asked = run.server.requests("op:302005").get(0);
        assertEquals("5001", asked.getString("student_id"));
        assertEquals("201", asked.getString("period_id"));
        // The record list is asked for from its first page, for student 5001 in period 201.
        assertEquals(1, asked.getInt("page_index"));

        AppRun.click(log, R.id.tv_add_training_record);
        Activity edit = TrainRun.open(run, log);
        assertTrue(TrainRun.texts(edit).contains("添加培训记录"));
        // Picking the third learning type is expected to send learn_type 3.
        AppRun.clickChild(edit.findViewById(R.id.activity_student_add_training_record_list_rv), 2);
        AppRun.click(edit, R.id.teaching_teacher_tv);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MainRun.waitForText(popup, "李老师");
        // Child 1 of the teacher popup is the teacher sent as uid 2002.
        AppRun.clickChild(popup.findViewById(R.id.activity_teacher_list_rv), 1);
        AppRun.type(edit, R.id.input_content_et, "胸痛中心流程实操");
        AppRun.click(edit, R.id.training_record_submit_bt);
        // A successful submit finishes the edit screen.
        AppRun.until(edit::isFinishing);

        JSONObject sent = run.server.requests("op:302013").get(0);
        // Operation 0 marks a new record.
        assertEquals(0, sent.getInt("operation"));
        assertEquals("5001", sent.getString("student_id"));
        assertEquals("201", sent.getString("period_id"));
        assertEquals("P9", sent.getString("place_id"));
        assertEquals(3, sent.getInt("learn_type"));
        assertEquals("胸痛中心流程实操", sent.getString("content"));
        assertEquals("2002", sent.getString("teacher_uid"));
    }

    @Test
    public void aRecordIsEditedAndDeletedUnderItsOwnTraining() throws Exception {
        Activity log = studentLog();
        // The second record row is record L2, fetched by its learn id.
        AppRun.click(row(log, 1));
        Activity record = TrainRun.open(run, log);
        MainRun.waitForText(TrainRun.root(record), "指南学习");
        assertTrue(TrainRun.texts(record).contains("王主任"));
        assertEquals("L2", run.server.requests("op:302006").get(0).getString("learn_id"));

        AppRun.click(record, R.id.activity_edit_record);
        Activity edit = TrainRun.open(run, record);
        assertTrue(TrainRun.texts(edit).contains("修改培训记录"));
        AppRun.type(edit, R.id.input_content_et, "指南学习（补充）");
        AppRun.click(edit, R.id.training_record_submit_bt);
        AppRun.until(edit::isFinishing);
        JSONObject edited = run.server.requests("op:302013").get(0);
        // An edit sends operation 1 with the same learn id, period and place, and keeps the
        // record's existing picture name.
        assertEquals(1, edited.getInt("operation"));
        assertEquals("L2", edited.getString("learn_id"));
        assertEquals("201", edited.getString("period_id"));
        assertEquals("P9", edited.getString("place_id"));
        assertEquals("a1.jpg", edited.getString("learn_files"));

        AppRun.click(record, R.id.activity_delete_record);
        // The delete confirmation is answered by its button text.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "是");
        AppRun.until(record::isFinishing);
        JSONObject deleted = run.server.requests("op:302013").get(1);
        // A delete sends operation 2, closes the record screen and shows a toast.
        assertEquals(2, deleted.getInt("operation"));
        assertEquals("201", deleted.getString("period_id"));
        assertEquals("P9", deleted.getString("place_id"));
        assertEquals("删除成功", MainRun.latestToast());
    }

    @Test
    public void aRecordNeedsTextOrPictures() throws Exception {
        Activity log = studentLog();
        AppRun.click(log, R.id.tv_add_training_record);
        Activity edit = TrainRun.open(run, log);
        AppRun.click(edit, R.id.training_record_submit_bt);

        // An empty submit only shows the toast and sends nothing.
        assertEquals("请输入内容", MainRun.latestToast());
        assertTrue(run.server.requests("op:302013").isEmpty());
    }

    /** A cell of the picture grid, given room first as scrolling to it would. */
    private static View cell(AdapterView<?> grid, int position) {
        // An AdapterView has no child views until it is laid out, so without this getChildAt would
        // return null; 720 by 600 gives room for the cells used.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 600);
        return grid.getChildAt(position);
    }

    @Test
    public void aPictureDeletedBeforeItIsUploadedKeepsTheOthersName() throws Exception {
        Activity log = studentLog();
        AppRun.click(log, R.id.tv_add_training_record);
        Activity edit = TrainRun.open(run, log);
        AdapterView<?> grid = edit.findViewById(R.id.activity_medical_mgv);
        AppRun.click(cell(grid, 0).findViewById(R.id.item_iv));
        DrRun.pickPicture(edit);
        // The first picked picture starts an upload request, and a dialog offering to cancel it
        // appears.
        AppRun.until(() -> run.server.requests("op:3043").size() == 1);
        AppRun.until(() -> launch.Screens.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("取消上传"));
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), "取消上传");
        // The next upload request is answered with code 0.
        run.server.answer("op:3043", new JSONObject().put("code", 0));
        AppRun.click(cell(grid, 1).findViewById(R.id.item_iv));
        DrRun.pickPicture(edit);
        // Only the second picture is really uploaded.
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
        // Cell 0 is the cancelled first picture, deleted before submitting.
        AppRun.click(cell(grid, 0).findViewById(R.id.item_delete));
        AppRun.click(edit, R.id.training_record_submit_bt);
        AppRun.until(edit::isFinishing);

        // The record keeps just the uploaded file's name.
        assertEquals(run.server.uploads().get(0), run.server.requests("op:302013").get(0).getString("learn_files"));
    }

    /** Picks a date in the picker that the range dialog's date field opens. */
    private static void pick(Dialog range, int field, int year, int month, int day) throws Exception {
        AppRun.click(range.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) AppRun.latestDialog();
        // DatePickerDialog months are zero-based, so a month of 7 becomes 6 for July.
        picker.updateDate(year, month - 1, day);
        AppRun.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theStudyRangeStartsNoLaterThanItEnds() throws Exception {
        Activity log = studentLog();
        AppRun.click(log, R.id.tv_setting_time);
        Dialog range = AppRun.latestDialog();
        // The range dialog starts with an end date of 2024-06-30.
        assertTrue(launch.Screens.texts(range.getWindow().getDecorView()).contains("2024-06-30"));
        // A start of 2024-07-01, after that end date, is refused with a toast and no request.
        pick(range, R.id.choice_start_date_tv, 2024, 7, 1);
        AppRun.click(range.findViewById(R.id.dialog_sure_tv));
        assertEquals("开始时间不能超过结束时间", MainRun.latestToast());
        assertTrue(run.server.requests("op:302010").isEmpty());

        AppRun.click(log, R.id.tv_setting_time);
        range = AppRun.latestDialog();
        pick(range, R.id.choice_start_date_tv, 2024, 3, 4);
        pick(range, R.id.choice_end_date_tv, 2024, 5, 31);
        AppRun.click(range.findViewById(R.id.dialog_sure_tv));
        AppRun.until(() -> !run.server.requests("op:302010").isEmpty());
        JSONObject sent = run.server.requests("op:302010").get(0);
        assertEquals("5001", sent.getString("student_id"));
        // Dates are sent without zero padding, so March 4 becomes "2024-3-4".
        assertEquals("2024-3-4", sent.getString("begin_dt"));
        assertEquals("2024-5-31", sent.getString("end_dt"));
    }

    @Test
    public void anEmptyLogSaysSo() throws Exception {
        // The extra answer replaces the record list with an empty, finished page.
        Activity log = studentLog("op:302005", "{\"code\":0,\"is_finish\":1,\"data\":[]}");
        assertEquals(View.VISIBLE, log.findViewById(R.id.no_data_tv).getVisibility());
    }
}
