/*
 * The middle level of the course record tree: a type number and the list of DCDutyPrognoteTypeInfo
 * groups under it, both read-only.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A part of a disease course record, with its data groups.
 */
public class DCDutyPrognoteInfo implements Serializable {

    @JsonField("type")
    private int type;
    @JsonField("data_type_list")
    private List<DCDutyPrognoteTypeInfo> dataTypeList;

    public int getType() {
        return type;
    }

    public List<DCDutyPrognoteTypeInfo> getDataTypeList() {
        return dataTypeList;
    }

    @Override
    public String toString() {
        // The list prints through each group's own toString, so the output nests the group and
        // data entries.
        return "DCDutyPrognoteInfo{" +
                "type=" + type +
                ", dataTypeList=" + dataTypeList +
                '}';
    }
}
