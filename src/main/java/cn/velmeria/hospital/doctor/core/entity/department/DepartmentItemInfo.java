/*
 * Groups a list of DepartmentInfo under a parent department name, from the keys parent_department
 * and department_list, giving a tree of parent name, then departments, then their pictures.
 */
package cn.velmeria.hospital.doctor.core.entity.department;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A parent department with its child departments.
 */
public class DepartmentItemInfo implements Serializable {

    @JsonField("parent_department")
    private String parentDepartment;
    @JsonField("department_list")
    private List<DepartmentInfo> departmentList;

    public String getParentDepartment() {
        return parentDepartment;
    }

    public List<DepartmentInfo> getDepartmentList() {
        return departmentList;
    }

    @Override
    public String toString() {
        // Printing nests the string of each DepartmentInfo, pictures included.
        return "DepartmentItemInfo{" +
                "parentDepartment='" + parentDepartment + '\'' +
                ", departmentList=" + departmentList +
                '}';
    }
}
