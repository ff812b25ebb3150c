package navigation;

/**
 * Opens the video rooms. A request code of 0 opens the room without waiting for a result.
 */
public interface RoomNavigator {

    /**
     * 会诊房间
     */
    void startAppointmentRoom(int appointmentId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode);

    /**
     * 教学课堂房间
     */
    void startClassRoom(int appointmentId, int userType, int scheduleId, int courseId, boolean isClinic, int requestCode);

    /**
     * 查房订单房间
     */
    void startOrderRoom(int orderId, int doctorId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode);
}
