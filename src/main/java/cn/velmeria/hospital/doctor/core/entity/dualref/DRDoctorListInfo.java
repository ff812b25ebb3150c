/*
 * Groups doctors under one hospital: the hospital's id and name plus the DRDoctorInfo entries read
 * from user_list. The class is Serializable, and so is each element type.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DRDoctorListInfo implements Serializable{
    @JsonField("hospital_id")
    private int hospitalId;
    @JsonField("hospital_name")
    private String hospitalName;
    /**
     * Returned as stored, without a copy, and null until a value is assigned, so callers must
     * check before iterating.
     */
    @JsonField("user_list")
    private List<DRDoctorInfo> userInfoList;

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public List<DRDoctorInfo> getUserInfoList() {
        return userInfoList;
    }

    @Override
    public String toString() {
        // Embeds the list's own string form, which calls each DRDoctorInfo's toString.
        return "DRDoctorListInfo{" +
                "hospitalId=" + hospitalId +
                ", hospitalName='" + hospitalName + '\'' +
                ", userInfoList=" + userInfoList +
                '}';
    }
}
