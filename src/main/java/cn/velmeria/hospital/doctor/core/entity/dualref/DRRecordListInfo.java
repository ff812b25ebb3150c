/*
 * Carries one record-list entry: ids, a type code and text, a level, a remark, and two nested
 * lists, attachments as DRRecordMaterialInfo and detail entries as DRRecordListDetailInfo, each
 * tagged with its @JsonField key. It has getters and toString but no setters, so values are set
 * from outside the class. Material lists occur both here and inside each detail entry, so a caller
 * that wants every attachment has to read both levels.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DRRecordListInfo implements Serializable {

    @JsonField("record_id")
    private int recordId;

    @JsonField("medical_id")
    private int medicalId;

    @JsonField("order_id")
    private int orderId;

    @JsonField("record_type")
    private int recordType;

    @JsonField("user_id")
    private int userId;

    @JsonField("goto_dt")
    private String gotoDt;

    @JsonField("record_level")
    private int recordLevel;

    @JsonField("record_remark")
    private String recordRemark;

    @JsonField("record_type_str")
    private String recordTypeStr;

    /**
     * Both lists stay null when the source has no matching key, so check for null before iterating
     * either.
     */
    @JsonField("material")
    private List<DRRecordMaterialInfo> materialInfos;

    @JsonField("detail")
    private List<DRRecordListDetailInfo> recordListDetailInfos;

    public String getGotoDt() {
        return gotoDt;
    }

    /**
     * Returns the stored list, not a copy; adding or removing items through it changes this entry.
     */
    public List<DRRecordMaterialInfo> getMaterialInfos() {
        return materialInfos;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getRecordLevel() {
        return recordLevel;
    }

    /**
     * Same sharing as the material getter: the returned list is the one this object holds.
     */
    public List<DRRecordListDetailInfo> getRecordListDetailInfos() {
        return recordListDetailInfos;
    }

    public String getRecordRemark() {
        return recordRemark;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getRecordTypeStr() {
        return recordTypeStr;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Nested lists are printed last, through each list's own toString.
        return "DRRecordListInfo{" +
                "recordId=" + recordId +
                ", medicalId=" + medicalId +
                ", orderId=" + orderId +
                ", recordType=" + recordType +
                ", userId=" + userId +
                ", gotoDt='" + gotoDt + '\'' +
                ", recordLevel=" + recordLevel +
                ", recordRemark='" + recordRemark + '\'' +
                ", recordTypeStr='" + recordTypeStr + '\'' +
                ", materialInfos=" + materialInfos +
                ", recordListDetailInfos=" + recordListDetailInfos +
                '}';
    }
}
