/*
 * A read-only record that ties a record id and an attr value to a list of course parts. Each
 * DCDutyPrognoteInfo holds typed data groups, and those groups hold the text or picture values,
 * which gives a three-level tree under this object.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * One disease course record of a duty clinic patient.
 */
public class DCDutyPatientDiseaseItemInfo implements Serializable {

    @JsonField("record_id")
    private int recordId;
    @JsonField("attr")
    private int attr;
    /**
     * Java serialization of this object also writes this list, which works because the element
     * class is Serializable.
     */
    @JsonField("prognote_info_list")
    private List<DCDutyPrognoteInfo> prognoteInfoList;

    public int getRecordId() {
        return recordId;
    }

    public int getAttr() {
        return attr;
    }

    public List<DCDutyPrognoteInfo> getPrognoteInfoList() {
        return prognoteInfoList;
    }

    @Override
    public String toString() {
        return "DCDutyPatientDiseaseItemInfo{" +
                "recordId=" + recordId +
                ", attr=" + attr +
                ", prognoteInfoList=" + prognoteInfoList +
                '}';
    }
}
