/*
 * Checks the imaging consult screen. The received tab loads consult 761, and its "给出建议" action
 * starts the advice screen with that appointment. The launched tab asks with a different promoter
 * value and shows the empty view. The second test feeds a successful advice result back into the
 * screen and switches tabs twice. The handled consult must not come back.
 */
package cn.velmeria.hospital.doctor.ui.consult.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.consult.GiveAdviceActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The imaging consults (a screen nothing in the program opens): the received imaging
 * consults waiting for advice, the launched tab, and a row's action opening the advice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ImagingConsultTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Opens the imaging screen with one received consult, 761.
     */
    private Activity openTheReceivedConsult() throws Exception {
        // One id, 761, on the received list. The appointment answer uses service type 102001,
        // which the list request must echo.
        run.server.answer("op:100164", ConsultRun.ids(0, 0, 761));
        run.server.answer("op:100131", ConsultRun.appointment(761, 10, 2, 102001));
        run.server.answer("op:100149", ConsultRun.patient(761, "郑一"));
        ConsultRun.login(run);
        Activity screen = run.open(ImagingActivity.class);
        // The list fills in asynchronously, so the screen is returned only after the patient's
        // name appears.
        ConsultRun.waitForText(screen, "郑一");
        return screen;
    }

    @Test
    public void receivedImagingConsultsShowAndOpenTheAdvice() throws Exception {
        Activity screen = openTheReceivedConsult();
        assertTrue(ConsultRun.shows(screen, "远程影像会诊"));
        JSONObject sent = run.server.requests("op:100164").get(0);
        // The received tab asks with promoter 1, scheduing_type 2 and service type 102001.
        assertEquals(1, sent.getInt("promoter"));
        assertEquals(2, sent.getInt("scheduing_type"));
        assertEquals(102001, sent.getInt("service_type"));

        AppRun.click(screen.getWindow().getDecorView(), "给出建议");
        Intent advice = run.nextIntent(screen);
        assertEquals(GiveAdviceActivity.class.getName(), advice.getComponent().getClassName());
        // The appointment reaches the advice screen as a serialized AppointmentInfo under this
        // key. It does not arrive as a bare id.
        AppointmentInfo info = (AppointmentInfo) advice.getSerializableExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO);
        assertEquals(761, info.getBaseInfo().getAppointmentId());

        // the received list stays answered by its record; from here on the launched list is empty
        run.server.reset();
        run.server.answer("op:100164", ConsultRun.ids(0, 0));
        AppRun.click(screen, R.id.activity_imaging_consult_launched_rb);
        AppRun.until(() -> !run.server.requests("op:100164").isEmpty());
        // The launched tab uses promoter 2. This is the first request after the reset, so the tab
        // switch itself must have sent it.
        assertEquals(2, run.server.requests("op:100164").get(0).getInt("promoter"));
        // An empty id list brings up the no-data layout.
        AppRun.until(() -> screen.findViewById(R.id.activity_imaging_no_data_ll).isShown());
    }

    @Test
    public void aHandledLastConsultStaysGoneAfterATabSwitch() throws Exception {
        Activity screen = openTheReceivedConsult();
        AppRun.click(screen.getWindow().getDecorView(), "给出建议");
        Intent advice = run.nextIntent(screen);

        // the advice is given; the refreshed received list is empty, and so is the launched one
        run.server.reset();
        run.server.answer("op:100164", ConsultRun.ids(0, 0));
        // The advice screen is stood in for by handing RESULT_OK and appointment id 761 straight
        // back to the imaging screen.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(advice, Activity.RESULT_OK,
                new Intent().putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENTID, 761));
        AppRun.until(() -> screen.findViewById(R.id.activity_imaging_no_data_ll).isShown());
        AppRun.click(screen, R.id.activity_imaging_consult_launched_rb);
        // After the reset there are two list requests: the refresh that followed the result and
        // the launched tab's load. Both are answered empty.
        AppRun.until(() -> run.server.requests("op:100164").size() == 2);
        AppRun.settle();
        AppRun.click(screen, R.id.activity_imaging_consult_received_rb);
        // Going back to received, the tab still shows no data and no "郑一" row.
        assertTrue(screen.findViewById(R.id.activity_imaging_no_data_ll).isShown());
        assertFalse(ConsultRun.shows(screen, "郑一"));
    }
}
