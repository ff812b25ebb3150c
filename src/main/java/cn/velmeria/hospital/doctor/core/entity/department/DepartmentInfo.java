/*
 * Holds one department's id, name, English name and a list of DepartmentPictureInfo, tagged
 * department_id, department_name, english_name and picture_list, with getters only.
 * DepartmentItemInfo groups these objects under a parent department name.
 */
package cn.velmeria.hospital.doctor.core.entity.department;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A department with its English name and pictures.
 */
public class DepartmentInfo implements Serializable {

    @JsonField("department_id")
    private int departmentId;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("english_name")
    private String englishName;
    @JsonField("picture_list")
    private List<DepartmentPictureInfo> pictureList;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEnglishName() {
        return englishName;
    }

    /**
     * Returns the held list itself, null on a new instance; toString prints each picture through
     * DepartmentPictureInfo.toString.
     */
    public List<DepartmentPictureInfo> getPictureList() {
        return pictureList;
    }

    @Override
    public String toString() {
        return "DepartmentInfo{" +
                "departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", englishName='" + englishName + '\'' +
                ", pictureList=" + pictureList +
                '}';
    }
}
