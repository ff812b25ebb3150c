package navigation;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;

/**
 * Opens the screens of an outpatient referral.
 */
public interface DutyClinicHelper {

    /**
     * Opens a web page in the in-app browser.
     */
    void openUrl(String url, String title, boolean useTitle, boolean isMyData, int requestCode);

    /**
     * 转诊单
     */
    void showReferralOrder(OutpatientReferralInfo referralInfo, boolean canBeEdit);

    /**
     * 诊疗意见与随访计划
     */
    void openFollowUp(OutpatientReferralInfo referralInfo, boolean canBeEdit);

    /**
     * 转诊记录（患者资料）
     */
    void openReferralRecord(OutpatientReferralInfo referralInfo);

    /**
     * 与医生的视频会话
     */
    void openDoctorSession(DCDoctorInfo doctorInfo, int orderId, int userType, int requestCode);
}
