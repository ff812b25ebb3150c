/*
 * Holds one return-visit record read from JSON. Each field is bound to a key by @JsonField, and
 * the type_list array is kept as a list of DCReturnVisitItemInfo. Every scalar is an int,
 * including the date and name keys. Only getters are declared, so the class offers no method for
 * changing a value once the object is filled.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * @description :回访问卷相关
 * @FileName DCReturnVisitInfo
 */

public class DCReturnVisitInfo implements Serializable {
    @JsonField(value = "record_id")
    private int recordId;
    @JsonField(value = "medical_id")
    private int medicalId;
    /**
     * recordDt, insertDt, followName and attrDesc are all ints despite their names; a field that
     * is never assigned reads back as 0, the same as a real zero.
     */
    @JsonField(value = "record_dt")
    private int recordDt;
    @JsonField(value = "attr")
    private int attr;
    @JsonField(value = "op_type")
    private int opType;
    @JsonField(value = "op_uid")
    private int opUid;
    @JsonField(value = "insert_dt")
    private int insertDt;
    @JsonField(value = "follow_name")
    private int followName;
    @JsonField(value = "attr_desc")
    private int attrDesc;
    @JsonField(value = "type_list")
    private List<DCReturnVisitItemInfo> returnVisitItems;

    public int getRecordId() {
        return recordId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getRecordDt() {
        return recordDt;
    }

    public int getAttr() {
        return attr;
    }

    public int getOpType() {
        return opType;
    }

    public int getOpUid() {
        return opUid;
    }

    public int getInsertDt() {
        return insertDt;
    }

    public int getFollowName() {
        return followName;
    }

    public int getAttrDesc() {
        return attrDesc;
    }

    /**
     * Returns the stored list reference, which is null if type_list was never assigned.
     */
    public List<DCReturnVisitItemInfo> getReturnVisitItems() {
        return returnVisitItems;
    }

    @Override
    public String toString() {
        return "DCReturnVisitInfo{" +
                "recordId=" + recordId +
                ", medicalId=" + medicalId +
                ", recordDt=" + recordDt +
                ", attr=" + attr +
                ", opType=" + opType +
                ", opUid=" + opUid +
                ", insertDt=" + insertDt +
                ", followName=" + followName +
                ", attrDesc=" + attrDesc +
                ", returnVisitItems=" + returnVisitItems +
                '}';
    }
}
