/*
 * Read-only doctor profile with numeric user, hospital and department ids plus name, level,
 * hospital name, department name and avatar strings. Every field is annotated with its JSON key
 * and has a getter but no setter. DRDoctorInfo carries the same keys without the two numeric
 * hospital and department ids.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DRDoctorBaseInfo implements Serializable{
    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    /**
     * hospitalId and departmentId are what set this class apart from DRDoctorInfo; use this one
     * when those numeric ids are needed.
     */
    @JsonField("hospital_id")
    private int hospitalId;
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("department_id")
    private int departmentId;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;
    /**
     * The avatar is stored as the string that was given; nothing here checks or loads it.
     */
    @JsonField("doctor_avatar")
    private String doctorAvatar;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public int getHospitalId() {
        return hospitalId;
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
        // String fields are wrapped in single quotes, so a null value prints as 'null'.
        return "DRDoctorBaseInfo{" +
                "userId=" + userId +
                ", realName='" + realName + '\'' +
                ", hospitalId=" + hospitalId +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", departmentId=" + departmentId +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", doctorAvatar='" + doctorAvatar + '\'' +
                '}';
    }
}
