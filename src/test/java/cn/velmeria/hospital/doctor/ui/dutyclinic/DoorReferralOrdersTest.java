/*
 * Drives the hub's order tab under Robolectric and checks both the screen and the request behind
 * it. The referral list must show the receiver, sender, booking time and status. The request under
 * op:100591 must carry item_id 7. The first row's opinion button must be visible, and clicking it
 * must fire an intent for DCReferralDiagnosisAndTreatmentOpinionsActivity. setUp builds a new run
 * for each test and tearDown stops it.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;

import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hub's order tab lists the door referrals with the buttons each side may use; a
 * button opens the referral's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorReferralOrdersTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Both record files are chained onto one run, and the rows come from them, so the expected
        // texts below must match their contents.
        run = DcRun.start().records("dutyclinic/hub.json").records("dutyclinic/referrals.json");
    }

    @After
    public void tearDown() {
        DcRun.stop(run);
    }

    @Test
    public void referralsListAndOpen() throws Exception {
        Activity hub = DcRun.hub(run, "胸痛中心");
        View list = hub.findViewById(R.id.fg_door_refeeal_rv);
        // The list fills after the activity is created, so the test waits for a patient row;
        // asserting at once could see an empty list.
        AppRun.until(() -> list != null && Screens.texts(list).contains("患者姓名:张三"));
        List<String> texts = Screens.texts(list);
        // The status label is written with a newline that is swapped for a space before comparing,
        // so the expected entry is the label on one line.
        assertTrue(texts.toString(), texts.containsAll(List.of("接收方:市一院 王医生", "发起方:镇卫生院 刘医生",
                "预约时间：2024年05月03日  09:00-10:30", "转诊\n未完成".replace('\n', ' '))));
        assertEquals(7, run.server.requests("op:100591").get(0).getInt("item_id"));

        // Child 0 is the first row shown; looking the button up inside that row keeps a button
        // from another row from matching.
        View row = ((ViewGroup) list).getChildAt(0);
        View opinion = row.findViewById(R.id.give_an_opinion_diagnosis_and_treatment_layout);
        assertEquals(View.VISIBLE, opinion.getVisibility());
        AppRun.click(opinion);
        Intent open = run.nextIntent(hub);
        assertEquals(DCReferralDiagnosisAndTreatmentOpinionsActivity.class.getName(), open.getComponent().getClassName());
    }
}
