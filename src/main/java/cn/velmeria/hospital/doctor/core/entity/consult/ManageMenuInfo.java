/*
 * Holds one menu entry with an id, a name and a clickable flag. All three have setters, so entries
 * can be built in code as well as parsed.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One menu entry of the patient management screen.
 */
public class ManageMenuInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;
    private boolean clickable; // 界面状态，不从 JSON 读取

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * clickable starts as false, so a new entry is not clickable until setClickable(true) is
     * called.
     */
    public boolean isClickable() {
        return clickable;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
