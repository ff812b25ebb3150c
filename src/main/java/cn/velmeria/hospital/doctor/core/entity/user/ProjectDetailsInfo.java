/*
 * Describes the detail of one project: its int id and name, and its current stage as an int id and
 * a name, all with getters only. It uses the same item_id key as ProjectListInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Detail of a department construction project.
 */
public class ProjectDetailsInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;
    /**
     * 当前阶段id，查询课程类型时作为 stage_id 发送
     */
    @JsonField("stage_id")
    private int stageId;
    /**
     * stageName is kept beside stageId, but nothing here checks that the two belong together.
     */
    @JsonField("stage_name")
    private String stageName;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getStageId() {
        return stageId;
    }

    public String getStageName() {
        return stageName;
    }

    @Override
    public String toString() {
        return "ProjectDetailsInfo{" +
                "itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", stageId=" + stageId +
                ", stageName='" + stageName + '\'' +
                '}';
    }
}
