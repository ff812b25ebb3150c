/*
 * Lets the user pick a rounds expert from two tabs, a commonly-used list and a larger list, each a
 * fragment hosted by one TabPagerController in a single container. Checking a radio button chooses
 * which fragment is shown. The first fragment calls back into updateTabState to switch the tab bar
 * between two looks. A boolean intent extra read in initData records whether the pick edits an
 * appointment's expert, and a public getter exposes it.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.common.TabPagerController;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.fragment.CommonlyExpertFragment;
import cn.velmeria.hospital.doctor.ui.rounds.fragment.MoreExpertFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 医联查房 【选择医生】
 */
public class RoundsChoiceDoctorActivity extends NewBaseActivity {

    @FindViewById(R.id.iv_tool_bar_back)
    private ImageView backButton;
    @FindViewById(R.id.act_rounds_choose_doctor_rg)
    private RadioGroup doctorTypeGroup;
    @FindViewById(R.id.act_rounds_choose_commend_doctor_rb)
    private RadioButton commendDoctorButton;
    @FindViewById(R.id.act_rounds_choose_more_doctor_rb)
    private RadioButton moreDoctorButton;
    @FindViewById(R.id.act_rounds_choose_commend_doctor_v)
    private View commendDoctorIndicator;
    /**
     * Index 0 holds the commonly-used expert fragment and index 1 the more-expert fragment;
     * selectedTabIndex refers to these positions.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private TabPagerController fragmentPager;
    /**
     * Starts at 1, so the pager is built showing the more-expert tab.
     */
    private int selectedTabIndex = 1;
    /**
     * True when the screen was opened to change the expert of an appointment being filled in: the
     * chosen doctor id then goes back to the caller instead of starting a new appointment.
     */
    private boolean mIsOdifyExpert;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_choice_doctor;
    }

    @Override
    protected void initData() {
        mIsOdifyExpert = getIntent().getBooleanExtra("extra_data_key_rounds_modify_expert", false);
    }

    @Override
    protected void initView() {
        // onDoctorTypeChecked uses fragmentPager, which only exists once initFragments has run
        // right after.
        bindListeners();
        initFragments();
    }

    private void initFragments() {
        CommonlyExpertFragment fragment = CommonlyExpertFragment.newInstance();
        // Only this fragment gets the style listener; the more-expert fragment never changes the
        // tab bar.
        fragment.setOnTabStyleChangeListener(RoundsChoiceDoctorActivity.this::updateTabState);
        fragments.add(fragment);
        fragments.add(MoreExpertFragment.newInstance());

        fragmentPager = new TabPagerController.Builder()
                .setContainerId(R.id.act_rounds_choose_doctor_fl)
                .setSelectedIndex(selectedTabIndex)
                .setFragments(fragments)
                .setFragmentManager(getSupportFragmentManager())
                .build();
        fragmentPager.attach();
    }

    private void bindListeners() {
        backButton.setOnClickListener(RoundsChoiceDoctorActivity.this::onBackButtonClick);
        doctorTypeGroup.setOnCheckedChangeListener(RoundsChoiceDoctorActivity.this::onDoctorTypeChecked);
    }

    private void updateTabState(boolean isShowStyle1) {
        commendDoctorButton.setVisibility(isShowStyle1 ? View.VISIBLE : View.GONE);
        commendDoctorIndicator.setVisibility(isShowStyle1 ? View.GONE : View.VISIBLE);
        if (isShowStyle1) {
            moreDoctorButton.setBackgroundResource(R.drawable.bg_rounds_doctor_choose_tab);
        } else {
            moreDoctorButton.setBackgroundResource(R.color.color_049eff);
        }
        // If the recommended button was not already checked, passing true checks it through the
        // RadioGroup, whose listener then moves the pager to tab 0.
        commendDoctorButton.setChecked(isShowStyle1);
    }

    public boolean getmIsOdifyExpert() {
        return mIsOdifyExpert;
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Maps the checked id to a pager position and enlarges that button's text to 18 against 16 for
     * the other. Any other id keeps the previous index, which is still passed to selectTab.
     */
    private void onDoctorTypeChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.act_rounds_choose_commend_doctor_rb) {
            commendDoctorButton.setTextSize(18);
            moreDoctorButton.setTextSize(16);
            selectedTabIndex = 0;
        } else if (checkedId == R.id.act_rounds_choose_more_doctor_rb) {
            commendDoctorButton.setTextSize(16);
            moreDoctorButton.setTextSize(18);
            selectedTabIndex = 1;
        }
        fragmentPager.selectTab(selectedTabIndex);
    }
}
