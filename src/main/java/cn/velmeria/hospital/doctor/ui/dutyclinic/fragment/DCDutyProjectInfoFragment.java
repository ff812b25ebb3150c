package cn.velmeria.hospital.doctor.ui.dutyclinic.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;

/**
 * 值班管理-项目详情: the selected duty project's cover, name and duty state, with entries to the
 * project's duty doctors and duty patients. The project comes from the host screen's drop-down
 * through {@link #setProjectInfo(DCProjectInfo)}.
 */
public class DCDutyProjectInfoFragment extends NewBaseFragment {

    @FindViewById(R.id.fg_dc_duty_project_info_cover_iv)
    private ImageView coverView;
    @FindViewById(R.id.fg_dc_duty_project_info_name_tv)
    private TextView nameView;
    @FindViewById(R.id.fg_dc_duty_project_info_state_tv)
    private TextView stateView;
    @FindViewById(R.id.fg_dc_duty_project_info_doctor_tv)
    private TextView doctorEntryView;
    @FindViewById(R.id.fg_dc_duty_project_info_patient_tv)
    private TextView patientEntryView;

    private DCProjectInfo projectInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_dc_duty_project_info;
    }

    @Override
    public void initView(View view) {
        doctorEntryView.setOnClickListener(this::onDoctorEntryClick);
        patientEntryView.setOnClickListener(this::onPatientEntryClick);
        // A project chosen before the view existed is shown now.
        bindProjectInfo();
    }

    /**
     * Kept for the entries; shown at once when the view exists, otherwise when it is created.
     */
    public void setProjectInfo(DCProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
        bindProjectInfo();
    }

    private void bindProjectInfo() {
        if (projectInfo == null || nameView == null) {
            return;
        }
        nameView.setText(projectInfo.getItemName());
        // 0 非值班，1 值班
        stateView.setText(projectInfo.getDutyState() == 0 ? "当前状态：未值班" : "当前状态：值班中");
        ImageLoader.loadImage(coverView, getActivity(), projectInfo.getItemCover());
    }

    private void onDoctorEntryClick(View view) {
        if (projectInfo != null) {
            getAppDisplay().startDCDutyDoctorListActivity(projectInfo.getItemId(), 0);
        }
    }

    private void onPatientEntryClick(View view) {
        if (projectInfo != null) {
            getAppDisplay().startDCDutyPatientListActivity(projectInfo.getItemId(), 0);
        }
    }
}
