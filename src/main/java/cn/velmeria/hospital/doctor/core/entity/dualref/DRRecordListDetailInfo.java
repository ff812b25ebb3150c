/*
 * Carries one detail entry of a record list: its own id, a record id, type codes, text content, a
 * user id and a list of DRRecordMaterialInfo attachments, each tagged with its @JsonField key.
 * Only getters and toString are declared, so the fields are filled from outside the class.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DRRecordListDetailInfo implements Serializable {

    @JsonField("detail_id")
    private int detailId;

    /**
     * Uses the same record_id key as DRRecordListInfo, but nothing here checks that it matches the
     * record whose detail list holds this entry.
     */
    @JsonField("record_id")
    private int recordId;

    @JsonField("sub_type")
    private int subType;

    @JsonField("content")
    private String content;

    @JsonField("user_id")
    private int userId;

    @JsonField("conf_name")
    private String confName;

    @JsonField("data_type")
    private int dataType;

    @JsonField("data_id")
    private int dataId;

    /**
     * Null unless filled; the getter returns this same list object, so callers see and share any
     * changes made to it.
     */
    @JsonField("material")
    private List<DRRecordMaterialInfo> materialInfos;

    public String getConfName() {
        return confName;
    }

    public String getContent() {
        return content;
    }

    public int getDataId() {
        return dataId;
    }

    public int getDataType() {
        return dataType;
    }

    public int getDetailId() {
        return detailId;
    }

    public List<DRRecordMaterialInfo> getMaterialInfos() {
        return materialInfos;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getSubType() {
        return subType;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // The material list is printed through the list's own toString, so its output is only as
        // detailed as each DRRecordMaterialInfo's toString.
        return "DRRecordListDetailInfo{" +
                "detailId=" + detailId +
                ", recordId=" + recordId +
                ", subType=" + subType +
                ", content='" + content + '\'' +
                ", userId=" + userId +
                ", confName='" + confName + '\'' +
                ", dataType=" + dataType +
                ", dataId=" + dataId +
                ", materialInfos=" + materialInfos +
                '}';
    }
}
