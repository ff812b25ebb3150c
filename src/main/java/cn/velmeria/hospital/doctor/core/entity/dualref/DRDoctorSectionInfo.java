package cn.velmeria.hospital.doctor.core.entity.dualref;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the sectioned dual referral doctor list: a hospital header or a doctor.
 * Doctor rows copy their fields from a {@link DRDoctorInfo}.
 */
public class DRDoctorSectionInfo extends SectionEntity<DRDoctorInfo> {

    private int userId;
    private String realName;
    private String doctorLevel;
    private String hospitalName;
    private String departmentName;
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

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public DRDoctorSectionInfo(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Copies the doctor's fields into this row and returns it.
     */
    public DRDoctorSectionInfo initWithDoctorInfo(DRDoctorInfo doctorInfo) {
        this.userId = doctorInfo.getUserId();
        this.realName = doctorInfo.getRealName();
        this.doctorLevel = doctorInfo.getDoctorLevel();
        this.hospitalName = doctorInfo.getHospitalName();
        this.departmentName = doctorInfo.getDepartmentName();
        return this;
    }
}
