package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;

/**
 * 向指定专家发起会诊
 * <p>
 * The consult form of {@link FillConsultInfoActivity} for a patient (in the intent, as there)
 * and an expert given only by id: the expert, then his hospital and department, are loaded and
 * filled into the form as they arrive, as if he had been picked. Without a schedule the consult is
 * a remote advice (101002).
 */
public class ConsultAddActivity extends FillConsultInfoActivity {

    private DoctorBaseInfo mExpert;
    private String mExpertHospital = "";
    private String mExpertDepartment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int expertId = getIntent().getIntExtra("extra_data_key_doctor_id", 0);
        if (expertId != 0) {
            AppApplication.getInstance().getManager(DoctorManager.class).getDoctor(expertId, new DoctorManager.OnGetDoctorListener() {
                @Override
                public void onGetDoctor(DoctorBaseInfo doctorBaseInfo) {
                    mExpert = doctorBaseInfo;
                    fillExpert();
                }

                @Override
                public void onGetHospital(HospitalInfo hospitalInfo) {
                    mExpertHospital = hospitalInfo.getHospitalName();
                    fillExpert();
                }

                @Override
                public void onGetDepartment(DepartmentInfo departmentInfo) {
                    mExpertDepartment = departmentInfo.getDepartmentName();
                    fillExpert();
                }
            });
        }
    }

    private void fillExpert() {
        if (mExpert == null || isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_data_key_doctor_base_info", mExpert);
        intent.putExtra("extra_data_key_doctor_hospital", mExpertHospital);
        intent.putExtra("extra_data_key_doctor_department", mExpertDepartment);
        intent.putExtra("extra_data_key_service_type", 101002);
        onNewIntent(intent);
    }
}
