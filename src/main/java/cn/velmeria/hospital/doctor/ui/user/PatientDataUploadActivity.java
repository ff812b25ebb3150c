package cn.velmeria.hospital.doctor.ui.user;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.user.fragment.PatientDataAddFragment;

/**
 * 上传患者资料
 * <p>
 * Hosts {@link PatientDataAddFragment}, where the doctor finds the patient by appointment number
 * or by in-hospital number and hospital, and goes on to the matching upload screen: a consult's
 * data management or a rounds record's materials ({@link #openRecordPage}). The fragment's
 * picture tab (tab 0) is the patient data list this screen was opened from.
 */
public class PatientDataUploadActivity extends NewBaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_patient_data_upload;
    }

    @Override
    protected void initViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.activity_patient_data_upload_fl) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_patient_data_upload_fl, new PatientDataAddFragment())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 切换到第 index 个标签；0 为打开本界面的资料列表
     */
    public void switchTab(int index) {
        if (index == 0) {
            finish();
        }
    }

    /**
     * 打开查房病历的资料管理
     */
    public void openRecordPage(int medicalId, boolean isFromRounds, boolean isClinic, int requestCode) {
        getNavigator().startRoundsUploadActivity(medicalId, isFromRounds, isClinic, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }
}
