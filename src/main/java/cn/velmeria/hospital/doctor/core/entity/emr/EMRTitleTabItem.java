/*
 * Holds one tab of a record detail screen; type and title are fixed in the constructor, and only
 * the checked flag can change afterwards.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import java.io.Serializable;

/**
 * A title tab of the medical record detail screen.
 */
public class EMRTitleTabItem implements Serializable {

    /**
     * type is a plain int with no constants here, so its meaning rests with the code that builds
     * the item.
     */
    private int type;
    private String title;
    private boolean checked;

    public EMRTitleTabItem(int type, String title, boolean checked) {
        this.type = type;
        this.title = title;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
