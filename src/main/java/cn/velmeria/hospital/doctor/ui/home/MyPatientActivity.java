/*
 * Hosts two patient lists, rounds and consult, in one container; a radio group switches between
 * them and a shared checkbox limits each list to the same department. initViews builds both
 * fragments and hands them to a TabPagerController, then checks the rounds button. onTabChanged
 * resizes the labels and switches the controller's tab. currentTab records the visible tab and
 * decides which fragment receives the checkbox state.
 */
package cn.velmeria.hospital.doctor.ui.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

import app.common.TabPagerController;

import java.util.ArrayList;
import java.util.List;

public class MyPatientActivity extends NewBaseActivity {

    @FindViewById(R.id.act_my_patient_back_iv)
    private ImageView backImageView;
    @FindViewById(R.id.act_my_patient_show_same_dep_cb)
    private CheckBox sameDepartmentCheckBox;
    @FindViewById(R.id.act_my_patient_rg)
    private RadioGroup tabRadioGroup;
    @FindViewById(R.id.act_my_patient_rounds_rb)
    private RadioButton roundsRadioButton;
    @FindViewById(R.id.act_my_patient_consult_rb)
    private RadioButton consultRadioButton;

    private MyPatientRoundsFragment roundsFragment;
    private MyPatientConsultFragment consultFragment;
    private TabPagerController tabPager;
    /**
     * 0 for rounds and 1 for consult; it starts at 0 and only onTabChanged changes it.
     */
    private int currentTab;

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSameDepartmentChecked(CompoundButton compoundButton, boolean isChecked) {
        // Only the visible tab's fragment is told the new state; the other fragment is not updated
        // here.
        if (currentTab == 0) {
            roundsFragment.setShowSameDepartment(isChecked);
        } else {
            consultFragment.setShowSameDepartment(isChecked);
        }
    }

    private void onTabChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            // The selected tab's label is set to size 18 and the other to 16.
            case R.id.act_my_patient_rounds_rb:
                roundsRadioButton.setTextSize(18f);
                consultRadioButton.setTextSize(16f);
                currentTab = 0;
                break;

            case R.id.act_my_patient_consult_rb:
                roundsRadioButton.setTextSize(16f);
                consultRadioButton.setTextSize(18f);
                currentTab = 1;
                break;

            default:
                break;
        }
        // An unknown id leaves currentTab unchanged, so this call re-shows the current tab.
        tabPager.switchTo(currentTab);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        backImageView.setOnClickListener(v -> onBackClick(v));

        sameDepartmentCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onSameDepartmentChecked(compoundButton, isChecked));

        tabRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onTabChanged(radioGroup, checkedId));

        List<Fragment> fragments = new ArrayList<>(2);

        roundsFragment = new MyPatientRoundsFragment();
        consultFragment = new MyPatientConsultFragment();

        fragments.add(roundsFragment);
        fragments.add(consultFragment);

        // setCurrentIndex reads currentTab, which is still 0 here, so the controller starts on
        // rounds.
        tabPager = new TabPagerController.Builder()
                .setContainerId(R.id.act_my_patient_fl)
                .setCurrentIndex(currentTab)
                .setFragments(fragments)
                .setFragmentManager(getHostFragmentManager())
                .build();

        tabPager.init();
        // The button is checked after the controller is built, so any onTabChanged call this
        // triggers finds tabPager already set.
        roundsRadioButton.setChecked(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_patient;
    }
}
