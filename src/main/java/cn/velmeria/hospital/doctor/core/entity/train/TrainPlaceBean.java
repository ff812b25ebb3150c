/*
 * Holds a member type and a student id under the member_type and student_id keys, the same keys
 * TrainItem reads at its top level. Because it is Serializable, it can travel inside a serialized
 * TrainItem and through TrainDetails' writeValue.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class TrainPlaceBean implements Serializable {
    @JsonField(value = "member_type")
    private int memberType;
    @JsonField(value = "student_id")
    private String studentId;

    public int getMemberType() {
        return memberType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
