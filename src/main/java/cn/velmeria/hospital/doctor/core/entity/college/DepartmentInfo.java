/*
 * A department filter of the guide literature, read from JSON with its id, name and disease names,
 * plus a screen selection flag. Only the flag can be changed; the other fields have getters alone.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A department filter of the guide literature, with the names of its diseases.
 */
public class DepartmentInfo implements Serializable {

    @JsonField("department_id")
    private int departmentId;
    @JsonField("department_name")
    private String departmentName;
    /**
     * Plain name strings, not DiseaseInfo objects.
     */
    @JsonField("diseases")
    private List<String> diseases;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected; // 界面选中状态，不从 JSON 读取

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * Returns the held list itself, so changes made to it by a caller are kept in this object.
     */
    public List<String> getDiseases() {
        return diseases;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "DepartmentInfo{" +
                "departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", diseases=" + diseases +
                ", selected=" + selected +
                '}';
    }
}
