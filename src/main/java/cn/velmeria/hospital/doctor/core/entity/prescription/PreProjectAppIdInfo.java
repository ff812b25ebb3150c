/*
 * Pairs an app_id with an item_id, both kept as strings under JsonField keys, with plain getters
 * and setters; unlike PreMedicineItem it does not implement Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PreProjectAppIdInfo {
    @JsonField(value = "app_id")
    private String appId;

    @JsonField(value = "item_id")
    private String itemId;

    public String getAppId() {
        return appId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
