package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * A row of the sectioned duty clinic doctor list: a group header or a doctor.
 * Doctor rows copy their fields from a {@link DCDoctorInfo}.
 */
public class DCDoctorSectionInfo extends SectionEntity<DCDoctorInfo> {

    private int userId;
    private String realName;
    private String doctorLevel;
    private String hospitalName;
    private String departmentName;
    private int duty_state; // 0 非值班，1 值班
    private int isReserve; // 0 无预约，1 已预约
    private List<DCCureTimeInfo> userCureTimeInfo;
    private int onlineState; // 在线状态

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDuty_state() {
        return duty_state;
    }

    public int getIsReserve() {
        return isReserve;
    }

    public List<DCCureTimeInfo> getUserCureTimeInfo() {
        return userCureTimeInfo;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public DCDoctorSectionInfo(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Copies the doctor's fields into this row and returns it.
     */
    public DCDoctorSectionInfo initWithDoctorInfo(DCDoctorInfo doctorInfo) {
        this.userId = doctorInfo.getUserId();
        this.realName = doctorInfo.getRealName();
        this.doctorLevel = doctorInfo.getDoctorLevel();
        this.hospitalName = doctorInfo.getHospitalName();
        this.departmentName = doctorInfo.getDepartmentName();
        this.duty_state = doctorInfo.getDuty_state();
        this.isReserve = doctorInfo.getIsReserve();
        this.userCureTimeInfo = doctorInfo.getUserCureTimeInfo();
        return this;
    }
}
