/*
 * An id and name pair for a hospital, tagged hospital_id and hospital_name; with getters only, a
 * new instance holds 0 and null, and toString prints the name in quotes.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A hospital.
 */
public class HospitalInfo implements Serializable {

    @JsonField("hospital_id")
    private int hospitalId;
    @JsonField("hospital_name")
    private String hospitalName;

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    @Override
    public String toString() {
        return "HospitalInfo{" +
                "hospitalId=" + hospitalId +
                ", hospitalName='" + hospitalName + '\'' +
                '}';
    }
}
