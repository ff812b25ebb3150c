/*
 * Holds the applying doctor's name, phone number, hospital, department, level and a list of
 * pictures, each tied to a JSON key through @JsonField and exposed by getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Information of the doctor applying for prescription approval.
 */
public class PreApproveDoctorInfo implements Serializable {

    @JsonField("real_name")
    private String realName;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;
    /**
     * doctorLevel is a string, not a number, so levels are compared as text.
     */
    @JsonField("doctor_level")
    private String doctorLevel;
    /**
     * getPictureList hands out this same list, so changes made through it show up here; Java
     * serialization also writes its PreDoctorPictureListInfo elements, which must be Serializable.
     */
    @JsonField("picture_list")
    private List<PreDoctorPictureListInfo> pictureList;

    public String getRealName() {
        return realName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public List<PreDoctorPictureListInfo> getPictureList() {
        return pictureList;
    }

    /**
     * The printed list uses each element's own toString.
     */
    @Override
    public String toString() {
        return "PreApproveDoctorInfo{" +
                "realName='" + realName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", pictureList=" + pictureList +
                '}';
    }
}
