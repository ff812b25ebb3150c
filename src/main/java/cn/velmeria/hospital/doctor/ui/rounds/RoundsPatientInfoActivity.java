package cn.velmeria.hospital.doctor.ui.rounds;

import android.os.Bundle;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.BasicMedicalInfo;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

/**
 * 查房患者信息
 * <p>
 * Shows one patient of a rounds order in a {@link RoundsBasicMedicalFragment}, which gets the
 * basic-medical-info extra as its argument under the same key.
 */
public class RoundsPatientInfoActivity extends BaseActivity {

    @FindViewById(R.id.activity_rounds_patient_info_action_bar)
    private AppActionBar mAppActionBar;

    private BasicMedicalInfo mBasicMedicalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds_patient_info);
        ViewInjecter.inject(this);
        mBasicMedicalInfo = (BasicMedicalInfo) getIntent().getSerializableExtra("extra_data_key_basic_medical_info");
        mAppActionBar.setLeftOnClickListener(this::onBackClick);
        // The fragment is added once; a recreated screen gets it back from the fragment manager.
        if (savedInstanceState == null && mBasicMedicalInfo != null) {
            RoundsBasicMedicalFragment fragment = new RoundsBasicMedicalFragment();
            Bundle args = new Bundle();
            args.putSerializable("extra_data_key_basic_medical_info", mBasicMedicalInfo);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction()
                    .add(R.id.activity_rounds_patient_info_fl, fragment)
                    .commit();
        }
    }
}
