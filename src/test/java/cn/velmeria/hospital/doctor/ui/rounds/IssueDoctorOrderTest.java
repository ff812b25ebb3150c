/*
 * Tests the doctor's-order picture screen opened from the navigator for an appointment. The
 * picture is picked through the album dialog, and the picker's result is delivered directly. The
 * test checks the upload request, the browser intent, the delete request and the finish. The
 * static cell and pickFromAlbum helpers are shared with RoundsDataManagerTest. The test then waits
 * for the upload and settles, and opens each next screen explicitly from the intent it was given.
 * Each step so depends on the previous one's requests having reached the server.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.consult.PhotoPickerActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.main.MainRun;

import java.util.ArrayList;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The doctor's orders of an appointment as pictures, from the navigator's
 * startIssueDoctorOrderActivity: a picked picture uploaded with the appointment, opened in the
 * browser and deleted there, then "完成".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp")
public class IssueDoctorOrderTest {

    /**
     * The run for one test, started after MainRun.reset and stopped after MainRun.closeAll.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        MainRun.reset();
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        MainRun.closeAll();
        run.stop();
    }

    /** The picture of a cell of the screen's grid, as a finger taps it. */
    static View cell(Activity screen, int grid, int position, int picture) {
        // The grid's child at position is the cell; its picture view is looked up inside it. A
        // position past the last child gives a null cell and fails.
        return ((ViewGroup) screen.findViewById(grid)).getChildAt(position).findViewById(picture);
    }

    /** Taps the add cell, chooses the album and hands back the picked files, as the picker does. */
    static void pickFromAlbum(AppRun run, Activity screen, View addCell, String... files) throws Exception {
        // Clicks the add cell and then the dialog's album option, which must start
        // PhotoPickerActivity. The picker itself is never run. Its OK result, with each file
        // turned into a path by ConsultRun.photo, is handed straight back to the screen, and then
        // pending work is settled.
        AppRun.click(addCell);
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_photograph_album));
        Intent picker = run.nextIntent(screen);
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (String file : files) {
            paths.add(ConsultRun.photo(file));
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_data_key_select_paths", paths));
        AppRun.settle();
    }

    @Test
    public void aPickedOrderIsUploadedDeletedInTheBrowserAndDone() throws Exception {
        // The upload route answers with file name order1.jpg. The delete route op:100130 is
        // answered with null data.
        run.server.answer("op:3010", new JSONObject().put("code", 0).put("file_name", "order1.jpg"));
        run.answer("op:100130", null);
        MainActivity main = ConsultRun.main(run, 0);
        // The screen is started for attended appointment 751, whose id must appear in both the
        // upload and the delete requests.
        main.getNavigator().startIssueDoctorOrderActivity(ConsultRun.appointmentInfo(ConsultRun.attendedAppointment(751, 1)), 7);
        Activity order = run.next(main);
        RoundsRun.waitFor(order, "开具医嘱");

        // Cell 0's picture is the add cell while the grid is empty.
        pickFromAlbum(run, order, cell(order, R.id.activity_issue_doctor_order_gv, 0, R.id.item_issue_doctor_order_item_iv), "order1.jpg");
        // The wait covers the file upload; settling then lets the op:3010 request go out before it
        // is read.
        AppRun.until(() -> run.server.uploads().contains("order1.jpg"));
        AppRun.settle();
        JSONObject sent = run.server.requests("op:3010").get(0);
        assertEquals(751, sent.getInt("id"));
        assertEquals("order1.jpg", sent.getString("file_name"));
        // Once op:3010 succeeds, cell 0 shows its upload-success mark.
        assertTrue(cell(order, R.id.activity_issue_doctor_order_gv, 0, R.id.item_issue_doctor_order_upload_success_view).isShown());

        // Tapping the uploaded picture starts the browser; its intent is taken and then opened
        // explicitly, since the test launches nothing on its own.
        AppRun.click(cell(order, R.id.activity_issue_doctor_order_gv, 0, R.id.item_issue_doctor_order_item_iv));
        Intent browse = run.nextIntent(order);
        assertEquals(FirstJourneyPicBrowseActivity.class.getName(), browse.getComponent().getClassName());
        Activity browser = run.open(FirstJourneyPicBrowseActivity.class, browse);
        // Delete in the browser sends op:100130 with appointment 751 and the picture's name, then
        // the browser finishes.
        RoundsRun.tap(browser, order.getString(R.string.rounds_medical_record_module_delete));
        AppRun.until(browser::isFinishing);
        assertEquals(751, run.server.requests("op:100130").get(0).getInt("appointment_id"));
        assertEquals("order1.jpg", run.server.requests("op:100130").get(0).getString("diagnosis_picture"));
        // Handing the browser's result back leaves the grid with a single cell.
        RoundsRun.result(order, browser);
        assertEquals(1, ((ViewGroup) order.findViewById(R.id.activity_issue_doctor_order_gv)).getChildCount());

        // Done finishes the screen with RESULT_OK.
        AppRun.click(order, R.id.activity_issue_doctor_order_done_btn);
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
    }
}
