/*
 * Read-only record of one disease entry. Each field carries a JsonField annotation naming its JSON
 * key. The class has getters but no setters and is Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 双向转诊 外院疾病实体类
 */

public class DRAttendingDiseaseInfo implements Serializable{
    @JsonField("id")
    private int id;
    @JsonField("item_id")
    private int itemId;
    @JsonField("disease_name")
    private String diseaseName;
    /**
     * The insert time is kept as the raw string from insert_dt; nothing here parses it.
     */
    @JsonField("insert_dt")
    private String insertDt;

    public String getDiseaseName() {
        return diseaseName;
    }

    public int getId() {
        return id;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public String toString() {
        // Unlike the sibling classes, diseaseName and insertDt are printed without quotes, so a
        // null shows as a bare null.
        return "DRAttendingDiseaseInfo{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", diseaseName=" + diseaseName +
                ", insertDt=" + insertDt +
                '}';
    }
}
