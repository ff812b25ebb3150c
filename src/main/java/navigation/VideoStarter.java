package navigation;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;

/**
 * Opens the video room of an accepted call, by the kind of appointment it belongs to. A request
 * code of 0 opens the room without waiting for a result.
 */
public interface VideoStarter {

    /**
     * 值班门诊视频
     */
    void startDcVideo(DCDoctorInfo doctorInfo, int orderId, int userType, int requestCode);

    /**
     * 排班（教学）视频
     */
    void startScheduleVideo(int appointmentId, int userType, int scheduleId, int courseId, boolean isClinic, int requestCode);

    /**
     * 普通会诊视频
     */
    void startVideo(int appointmentId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode);

    /**
     * 查房会诊视频
     */
    void startConsultVideo(int doctorId, int orderId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode);
}
