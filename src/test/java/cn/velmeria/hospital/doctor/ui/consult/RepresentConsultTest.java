/*
 * Checks the adviser list that the user centre's "代理会诊" row opens. The first load sends the
 * doctor's id with an empty keyword. The search screen's result is handed back to the list, which
 * then reloads with the typed keyword. Tapping a row starts the record screen for that appointment
 * with the adviser flag set.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import launch.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Acting for another doctor, from the user centre's "represent" menu: the appointments
 * where the doctor is adviser, a search by keyword, and a row opening the record as adviser.
 */
@RunWith(RobolectricTestRunner.class)
public class RepresentConsultTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void adviserAppointmentsShowSearchAndOpenTheRecord() throws Exception {
        // The adviser list is answered with the single id 711. Its appointment and patient answers
        // supply the row's name "赵六" and its "高血压" text.
        run.server.answer("op:100169", ConsultRun.ids(0, 0, 711));
        run.server.answer("op:100131", ConsultRun.appointment(711, 10, 2, 101002));
        run.server.answer("op:100149", ConsultRun.patient(711, "赵六"));
        MainActivity main = ConsultRun.main(run, 3);
        ConsultRun.clickRow(main, "代理会诊");
        Activity screen = run.next(main);
        ConsultRun.waitForText(screen, "赵六");
        assertTrue(ConsultRun.shows(screen, "查看记录"));
        JSONObject first = run.server.requests("op:100169").get(0);
        assertEquals(ConsultRun.DOCTOR, first.getInt("doctor_id"));
        // Before any search, the keyword goes out as an empty string, not as a missing field.
        assertEquals("", first.getString("key_word"));

        AppRun.click(screen.getWindow().getDecorView(), "搜索");
        Activity search = run.next(screen);
        AppRun.type(search, R.id.activity_search_input_et, "赵");
        AppRun.click(search, R.id.activity_search_search_tv);
        // A result is not delivered back on its own here. The test replays the search screen's
        // result code and intent into the list, keyed by the intent the list started for a result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The reload is asynchronous, so the test waits until any recorded request carries the
        // keyword "赵". The first request, which has an empty keyword, is still in the log.
        AppRun.until(() -> run.server.requests("op:100169").stream().anyMatch(p -> "赵".equals(p.optString("key_word"))));
        assertTrue(ConsultRun.shows(screen, "赵"));

        ConsultRun.clickRow(screen, "高血压");
        Intent record = run.nextIntent(screen);
        assertEquals(PatientInformationActivity.class.getName(), record.getComponent().getClassName());
        // The row passes its appointment id under this extra key. The default 0 would show that
        // the extra was missing.
        assertEquals(711, record.getIntExtra("extra_data_key_appointment_id", 0));
        assertTrue(record.getBooleanExtra("extra_data_key_is_adviser", false));
    }
}
