/*
 * Covers three cases on the record screen, which is started through the main screen's navigator.
 * When the third flag is set, the action row stays hidden. A remark of only spaces is rejected
 * with a toast and never sent, while a remark the server refuses shows the network toast and the
 * text stays in the box. Rebuilding the screen through recreate loads the appointment again and
 * keeps the action row.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import launch.AppRun;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Rules of the record: a related record is only looked at (no action), an empty remark is not
 * sent, and a refused remark says so and stays in the box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PatientRecordRulesTest {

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
    public void aRelatedRecordHasNoAction() throws Exception {
        run.server.answer("op:100131", ConsultRun.appointment(735, 10, 2, 101002));
        run.server.answer("op:100149", ConsultRun.patient(735, "韩七"));
        MainActivity main = ConsultRun.main(run, 0);
        // This call differs from the other tests only in its third argument being true, and with
        // it the action row is not shown.
        main.getNavigator().startPatientInformationActivity(735, false, true, false, false, 0);
        Activity screen = run.next(main);
        ConsultRun.waitFor(screen, "韩七");
        assertFalse(screen.findViewById(R.id.activity_patient_information_action_ll).isShown());
    }

    @Test
    public void emptyOrRefusedRemarks() throws Exception {
        run.server.answer("op:100131", ConsultRun.appointment(736, 10, 2, 101002));
        run.server.answer("op:100149", ConsultRun.patient(736, "杨八"));
        // The remark list is empty, and adding a remark is answered with error code 4 and an empty
        // message.
        run.answer("op:100178", new JSONArray());
        run.server.answerError("op:100179", 4, "");
        MainActivity main = ConsultRun.main(run, 0);
        main.getNavigator().startPatientInformationActivity(736, false, false, false, false, 0);
        Activity screen = run.next(main);
        ConsultRun.waitFor(screen, "杨八");
        assertTrue(screen.findViewById(R.id.activity_patient_information_action_ll).isShown());
        AppRun.click(screen.getWindow().getDecorView(), "备注");
        AppRun.until(() -> !run.server.requests("op:100178").isEmpty());
        // Only spaces counts as empty. The toast appears and no add request is logged.
        AppRun.type(screen, R.id.fragment_remark_input_et, "   ");
        AppRun.click(screen, R.id.fragment_remark_add_btn);
        assertEquals("备注不能为空", ConsultRun.toast());
        assertTrue(run.server.requests("op:100179").isEmpty());
        AppRun.type(screen, R.id.fragment_remark_input_et, "请补充");
        AppRun.click(screen, R.id.fragment_remark_add_btn);
        // The refused add shows the network failure toast, and the typed "请补充" is still on screen.
        AppRun.until(() -> "网络连接失败，请检查网络".equals(ConsultRun.toast()));
        assertTrue(ConsultRun.shows(screen, "请补充"));
    }

    @Test
    public void aRecreatedRecordKeepsItsAction() throws Exception {
        run.server.answer("op:100131", ConsultRun.appointment(737, 10, 2, 101002));
        run.server.answer("op:100149", ConsultRun.patient(737, "周九"));
        MainActivity main = ConsultRun.main(run, 0);
        main.getNavigator().startPatientInformationActivity(737, false, false, false, false, 0);
        ActivityController<PatientInformationActivity> controller =
                Robolectric.buildActivity(PatientInformationActivity.class, run.nextIntent(main)).setup();
        ConsultRun.waitFor(controller.get(), "周九");
        Activity screen = controller.recreate().get();
        // The recreated screen must fetch the appointment a second time before its state is
        // checked.
        AppRun.until(() -> run.server.requests("op:100131").size() > 1);
        AppRun.settle();
        ConsultRun.waitFor(screen, "周九");
        assertTrue(screen.findViewById(R.id.activity_patient_information_action_ll).isShown());
    }
}
