/*
 * Holds four ids, each tagged with its @JsonField key and exposed only through getters and
 * toString, so the values are filled from outside the class.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * @brief description：追加病历返回的结果数据
 */
public class DRSupplementResultInfo implements Serializable {

    /**
     * All four ids default to 0 if not filled, and toString prints that 0 just like a real id.
     */
    @JsonField("item_id")
    private int itemId; // 申请单项目id

    @JsonField("medical_id")
    private int medicalId; // 病历id

    @JsonField("record_id")
    private int recordId; // 病历记录表id

    @JsonField("detail_id")
    private int detailId; // 病历详情id

    public int getDetailId() {
        return detailId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getRecordId() {
        return recordId;
    }

    @Override
    public String toString() {
        // Prints the ids in declaration order: itemId, medicalId, recordId, detailId.
        return "DRSupplementResultInfo{" +
                "itemId=" + itemId +
                ", medicalId=" + medicalId +
                ", recordId=" + recordId +
                ", detailId=" + detailId +
                '}';
    }

}
