/*
 * Pairs a title tied to the JSON key title with a selection flag that only setSelected changes;
 * toString shows both.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A usage or dosage option of a drug.
 */
public class DCDrugUsageDosageInfo implements Serializable {

    @JsonField("title")
    private String title;
    /**
     * False on each new instance until setSelected is called. There is no setter for title, so
     * Java callers cannot change it.
     */
    private boolean selected; // 界面选中状态，不从 JSON 读取

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "DCDrugUsageDosageInfo{" +
                "title='" + title + '\'' +
                ", selected=" + selected +
                '}';
    }
}
