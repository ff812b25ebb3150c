/*
 * Describes one department by an int id, a name, a description and an avatar string, with getters
 * only; toString prints all four.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A department a patient can be referred to.
 */
public class DepartmentDetailInfo implements Serializable {

    /**
     * departmentId is a primitive int, so an id that was never set reads as 0 rather than null.
     */
    @JsonField("department_id")
    private int departmentId;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("department_desc")
    private String departmentDesc;
    /**
     * The avatar is kept as a plain string; this class does not load it or check it as a URL.
     */
    @JsonField("department_avatar")
    private String departmentAvatar;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDepartmentDesc() {
        return departmentDesc;
    }

    public String getDepartmentAvatar() {
        return departmentAvatar;
    }

    @Override
    public String toString() {
        return "DepartmentDetailInfo{" +
                "departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", departmentDesc='" + departmentDesc + '\'' +
                ", departmentAvatar='" + departmentAvatar + '\'' +
                '}';
    }
}
