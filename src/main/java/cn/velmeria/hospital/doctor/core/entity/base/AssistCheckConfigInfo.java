/*
 * An auxiliary check type: a name from JSON plus a screen selection flag that starts false and is
 * kept apart from JSON.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An auxiliary check type.
 */
public class AssistCheckConfigInfo implements Serializable {

    @JsonField("name")
    private String name;
    /**
     * Changed only through setSelected and never sent or read as part of the JSON.
     */
    private boolean selected; // 界面选中状态，不从 JSON 读取

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "AssistCheckConfigInfo{" +
                "name='" + name + '\'' +
                ", selected=" + selected +
                '}';
    }
}
