/*
 * A plain id and name pair for a department, tagged department_id and department_name and
 * read-only; unlike DepartmentInfo in the department package, it carries no English name or
 * pictures.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A department of the department list.
 */
public class DepartmentListInfo implements Serializable {

    @JsonField("department_id")
    private int departmentId;
    @JsonField("department_name")
    private String departmentName;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public String toString() {
        return "DepartmentListInfo{" +
                "departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                '}';
    }
}
