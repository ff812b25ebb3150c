/*
 * Read-only doctor record with a numeric user id and string fields for name, level, hospital,
 * department and avatar. It is the element type of DRDoctorListInfo's user_list, and it is
 * Serializable so that list can travel with its owner.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Same keys as DRDoctorBaseInfo minus hospital_id and department_id.
 */
public class DRDoctorInfo implements Serializable {
    /**
     * The only numeric id in this record, so it is the one field that identifies the doctor here.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    @JsonField("doctor_level")
    private String doctorLevel;
    /**
     * Hospital and department are held only as display names; code that needs their ids must read
     * DRDoctorBaseInfo instead.
     */
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("doctor_avatar")
    private String doctorAvatar;

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getRealName() {
        return realName;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Prints every field. DRDoctorListInfo's toString reuses this output for each element of
        // its list.
        return "DRDoctorInfo{" +
                "userId=" + userId +
                ", realName='" + realName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", doctorAvatar='" + doctorAvatar + '\'' +
                '}';
    }
}
