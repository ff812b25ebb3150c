/*
 * Pairs an integer sub-type with a configuration name. Both are read from JSON keys through
 * JsonField and exposed by getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DRRecordDetailInfo implements Serializable{
    @JsonField("sub_type")
    private int subType;
    /**
     * Uses the same conf_name key that DRConfigInfo maps to its confName.
     */
    @JsonField("conf_name")
    private String confName;

    public String getConfName() {
        return confName;
    }

    public int getSubType() {
        return subType;
    }

    @Override
    public String toString() {
        return "DRRecordDetailInfo{" +
                "subType=" + subType +
                ", confName='" + confName + '\'' +
                '}';
    }
}
