/*
 * Pairs an integer schedule id with a list of AttDoctorInfo rows, tagged scheduing_id and
 * att_doctor_list; with getters only, a caller cannot set either value through this class.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A schedule with its attending doctors.
 */
public class ScheduingListInfo implements Serializable {

    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("att_doctor_list")
    private List<AttDoctorInfo> attDoctorList;

    public int getScheduingId() {
        return scheduingId;
    }

    public List<AttDoctorInfo> getAttDoctorList() {
        return attDoctorList;
    }

    @Override
    public String toString() {
        // A null list prints as attDoctorList=null without quotes, while a filled one prints each
        // AttDoctorInfo through its own toString.
        return "ScheduingListInfo{" +
                "scheduingId=" + scheduingId +
                ", attDoctorList=" + attDoctorList +
                '}';
    }
}
