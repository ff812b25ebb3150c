/*
 * Page wrapper holding VisitDoctorInfo entries under data and an is_finish integer, in the same
 * shape as the other page classes here; it is read-only, so a new instance starts at isFinish 0
 * with a null list.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * One page of visit doctors.
 */
public class VisitDoctorList implements Serializable {

    @JsonField("is_finish")
    private int isFinish;
    @JsonField("data")
    private List<VisitDoctorInfo> visitDoctorList;

    public int getIsFinish() {
        return isFinish;
    }

    public List<VisitDoctorInfo> getVisitDoctorList() {
        return visitDoctorList;
    }

    @Override
    public String toString() {
        return "VisitDoctorList{" +
                "isFinish=" + isFinish +
                ", visitDoctorList=" + visitDoctorList +
                '}';
    }
}
