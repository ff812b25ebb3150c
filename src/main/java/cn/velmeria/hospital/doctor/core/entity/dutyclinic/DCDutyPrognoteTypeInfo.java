/*
 * The lowest grouping of the course record tree: a dataType number and the DCDutyPrognoteDataInfo
 * values that share it, exposed through getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A group of disease course data of one data type.
 */
public class DCDutyPrognoteTypeInfo implements Serializable {

    @JsonField("data_type")
    private int dataType;
    @JsonField("data_list")
    private List<DCDutyPrognoteDataInfo> dataList;

    public int getDataType() {
        return dataType;
    }

    public List<DCDutyPrognoteDataInfo> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        // A null list prints as dataList=null and an empty one as dataList=[].
        return "DCDutyPrognoteTypeInfo{" +
                "dataType=" + dataType +
                ", dataList=" + dataList +
                '}';
    }
}
