/*
 * Lists one project by its int id and name, both read-only; toString prints the two.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A department construction project.
 */
public class ProjectListInfo implements Serializable {

    /**
     * 项目id，查询项目详情时作为 item_id 发送
     */
    @JsonField("item_id")
    private int itemId;
    /**
     * itemName is display text only; within this class the project is identified by itemId.
     */
    @JsonField("item_name")
    private String itemName;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    @Override
    public String toString() {
        return "ProjectListInfo{" +
                "itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                '}';
    }
}
