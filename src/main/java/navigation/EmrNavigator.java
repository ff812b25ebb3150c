package navigation;

import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;

/**
 * Opens the medical record screens.
 */
public interface EmrNavigator {

    /**
     * 创建或编辑病例
     */
    void openCreatePatient(EMRPatientCreateExtraInfo extraInfo);

    /**
     * 病例详情
     */
    void openMedicalDetail(EMRMedicalDetailExtraInfo extraInfo);
}
