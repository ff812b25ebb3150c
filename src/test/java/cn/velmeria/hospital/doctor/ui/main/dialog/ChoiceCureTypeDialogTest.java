package cn.velmeria.hospital.doctor.ui.main.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.velmeria.hospital.doctor.R;

import launch.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing a visit type: the duty clinic is offered only to a doctor with a duty project.
 * Nothing in the program opens the dialog yet, so it is shown on a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCureTypeDialogTest {

    private static View dutyClinicRow(boolean hasDcProject) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChoiceCureTypeDialog dialog = new ChoiceCureTypeDialog();
        Bundle args = new Bundle();
        args.putBoolean("_KEY_TO_QUERY_HAS_DC_PROJECT_", hasDcProject);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "");
        AppRun.settle();
        return dialog.getDialog().findViewById(R.id.layout_choice_visit_dutyclinic_rl);
    }

    @Test
    public void theDutyClinicIsOfferedOnlyWithADutyProject() throws Exception {
        assertEquals(View.GONE, dutyClinicRow(false).getVisibility());
        assertEquals(View.VISIBLE, dutyClinicRow(true).getVisibility());
    }
}
