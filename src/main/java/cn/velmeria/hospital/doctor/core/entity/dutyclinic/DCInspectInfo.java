/*
 * One inspection line of an advice: an inspect string tied to JSON, with a getter and a setter,
 * and a checked flag for the screen.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An inspection of a duty clinic advice.
 */
public class DCInspectInfo implements Serializable {

    @JsonField("inspect")
    private String inspect;
    /**
     * False on each new instance. Only setChecked changes it, and toString prints it next to the
     * text.
     */
    private boolean checked; // 界面选中状态，不从 JSON 读取

    public String getInspect() {
        return inspect;
    }

    public void setInspect(String inspect) {
        this.inspect = inspect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "DCInspectInfo{" +
                "inspect='" + inspect + '\'' +
                ", checked=" + checked +
                '}';
    }
}
