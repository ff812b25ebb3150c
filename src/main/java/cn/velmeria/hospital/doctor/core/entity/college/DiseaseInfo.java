package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A disease filter of the guide literature, built from a department's disease names.
 */
public class DiseaseInfo implements Serializable {

    @JsonField("disease_name")
    private String diseaseName;
    private boolean selected; // 界面选中状态，不从 JSON 读取

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
