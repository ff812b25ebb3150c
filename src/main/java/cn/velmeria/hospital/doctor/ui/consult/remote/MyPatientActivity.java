/*
 * Hosts a rounds fragment and a consultation fragment in one container and switches between them
 * from a radio group. Switching uses show and hide transactions, so each fragment is created once
 * and then kept. Fragments are tagged with their radio button id as a string, which lets instances
 * restored by the system be found and reused. A header toggle flips mSameDep between 1 and 0,
 * swaps its icon, and tells the current fragment to reload with the new value. Activity results
 * are passed on to the consultation fragment.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.MyPatientConsultationFragment;
import cn.velmeria.hospital.doctor.ui.rounds.MyPatientRoundsFragment;
import cn.velmeria.hospital.doctor.ui.rounds.WaitRoundsPatientActivity;

/**
 * 我的患者
 */
public class MyPatientActivity extends BaseActivity {

    @FindViewById(R.id.activity_my_patient_switch)
    private ImageView mSectionIm;
    @FindViewById(R.id.activity_my_patient_radio_group)
    private RadioGroup mRadioGroup;
    /**
     * The fragment shown last; the toggle uses it to choose which fragment to refresh.
     */
    private Fragment mCurrentFragment;
    private MyPatientRoundsFragment mMyPatientRoundsFragment;
    private MyPatientConsultationFragment mMyPatientConsultationFragment;
    @AppApplication.Manager
    private UserSession mUserInfoManager;
    @AppApplication.Manager
    private AppointmentManager mPatientManager;

    /**
     * Toggle state; true goes with mSameDep 1 and false with 0.
     */
    private boolean mIsOpen = true;
    /**
     * Filter value passed to fragment refreshes; it starts at 1 and initFragment resets it to 1.
     */
    private int mSameDep = 1;

    public int getmSameDep() {
        return mSameDep;
    }

    public void setmSameDep(int mSameDep) {
        this.mSameDep = mSameDep;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient);
        // Injection must run before initFragment, which uses mRadioGroup.
        ViewInjecter.inject(this);

        initFragment();

    }

    private void initFragment() {
        setmSameDep(1);
        // Pick up fragments the system restored, so they are reused and hidden rather than duplicated.
        mMyPatientRoundsFragment = (MyPatientRoundsFragment) getFragmentManager().findFragmentByTag(R.id.activity_my_patient_rounds_btn + "");
        mMyPatientConsultationFragment = (MyPatientConsultationFragment) getFragmentManager().findFragmentByTag(R.id.activity_my_patient_consultation_btn + "");
        // The listener is attached only after this check, so the rounds fragment is shown by the
        // direct call on the next line rather than through the listener.
        mRadioGroup.check(R.id.activity_my_patient_rounds_btn);
        initFragmentRounds(R.id.activity_my_patient_rounds_btn);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Each init method builds and commits its own transaction for the switch.
                switch (checkedId) {
                    case R.id.activity_my_patient_rounds_btn:
                        initFragmentRounds(checkedId);
                        break;
                    case R.id.activity_my_patient_consultation_btn:
                        initFragmentConsultation(checkedId);
                        break;
                }
                fragmentTransaction.commit();
            }
        });

    }

    private void initFragmentRounds(int checkedId) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // A new fragment is added with the checkedId tag, which is the tag initFragment looks up
        // after a restore.
        if (mMyPatientRoundsFragment == null) {
            mMyPatientRoundsFragment = new MyPatientRoundsFragment();
            fragmentTransaction.add(R.id.activity_my_patient_fragment_layout, mMyPatientRoundsFragment, checkedId + "");
        }
        // Both fragments are hidden and the chosen one is then shown in the same transaction, so
        // the later show wins for that fragment.
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(mMyPatientRoundsFragment);
        fragmentTransaction.commit();

        mCurrentFragment = mMyPatientRoundsFragment;

    }

    private void initFragmentConsultation(int checkedId) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (mMyPatientConsultationFragment == null) {
            mMyPatientConsultationFragment = new MyPatientConsultationFragment();
            fragmentTransaction.add(R.id.activity_my_patient_fragment_layout, mMyPatientConsultationFragment, checkedId + "");
        }
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(mMyPatientConsultationFragment);
        fragmentTransaction.commit();
        mCurrentFragment = mMyPatientConsultationFragment;
    }

    /**
     * Null checks are needed because a fragment is created only on its first selection.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (mMyPatientRoundsFragment != null) {
            fragmentTransaction.hide(mMyPatientRoundsFragment);
        }
        if (mMyPatientConsultationFragment != null) {
            fragmentTransaction.hide(mMyPatientConsultationFragment);
        }
    }

    @OnClick({R.id.activity_my_patient_action_bar_left_btn, R.id.activity_my_patient_right_view, R.id.activity_my_patient_bottom_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_my_patient_action_bar_left_btn:
                finish();
                break;
            case R.id.activity_my_patient_right_view:
                // The first tap sets mIsOpen false, mSameDep 0 and the close icon; the next tap
                // restores 1 and the open icon.
                if (mIsOpen) {
                    mIsOpen = false;
                    setmSameDep(0);
                    mSectionIm.setImageResource(R.drawable.ic_section_appoint_close);
                } else {
                    setmSameDep(1);
                    mIsOpen = true;
                    mSectionIm.setImageResource(R.drawable.ic_section_appoint_open);
                }
                // Any current fragment other than the rounds one is treated as the consultation
                // fragment.
                if (mCurrentFragment == mMyPatientRoundsFragment) {
                    mMyPatientRoundsFragment.refresh(getmSameDep());
                } else {
                    mMyPatientConsultationFragment.sameDepRefresh(getmSameDep());
                }


                break;
            case R.id.activity_my_patient_bottom_view:
                // Explicit intent opening the waiting-rounds patient list.
                Intent intent = new Intent();
                intent.setClass(getActivity(), WaitRoundsPatientActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the consultation fragment with its original request and result
        // codes.
        mMyPatientConsultationFragment.refresh(requestCode, resultCode, data);
    }


}
