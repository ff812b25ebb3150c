/*
 * An id and name pair tagged first_grade_id and first_grade_name; it is read-only, so a new
 * instance holds 0 and null, and toString quotes the name.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A doctor title grade.
 */
public class TitleGradeInfo implements Serializable {

    @JsonField("first_grade_id")
    private int firstGradeId;
    @JsonField("first_grade_name")
    private String firstGradeName;

    public int getFirstGradeId() {
        return firstGradeId;
    }

    public String getFirstGradeName() {
        return firstGradeName;
    }

    @Override
    public String toString() {
        return "TitleGradeInfo{" +
                "firstGradeId=" + firstGradeId +
                ", firstGradeName='" + firstGradeName + '\'' +
                '}';
    }
}
