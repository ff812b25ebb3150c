/*
 * A year filter of the guide literature: the year as text from JSON plus a screen selection flag.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A year filter of the guide literature.
 */
public class YearInfo implements Serializable {

    /**
     * A String, not a number, so sorting by it orders the text.
     */
    @JsonField("mat_year")
    private String matYear;
    private boolean selected; // 界面选中状态，不从 JSON 读取

    public String getMatYear() {
        return matYear;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "YearInfo{" +
                "matYear='" + matYear + '\'' +
                ", selected=" + selected +
                '}';
    }
}
