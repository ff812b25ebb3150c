/*
 * The top level of a visit plan tree: a template id and name with a list of
 * DCDutyVisitPlantTempItem visits, each holding its own detail items. All three fields are
 * read-only.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A follow-up visit plan with its templates.
 */
public class DCDutyVisitPlantItem implements Serializable {

    @JsonField("temp_id")
    private int tempId;
    @JsonField("temp_name")
    private String tempName;
    /**
     * Serializing this object writes the whole nested list, and both of its element classes are
     * Serializable.
     */
    @JsonField("followup_temp_list")
    private List<DCDutyVisitPlantTempItem> followupTempList;

    public int getTempId() {
        return tempId;
    }

    public String getTempName() {
        return tempName;
    }

    public List<DCDutyVisitPlantTempItem> getFollowupTempList() {
        return followupTempList;
    }

    @Override
    public String toString() {
        return "DCDutyVisitPlantItem{" +
                "tempId=" + tempId +
                ", tempName='" + tempName + '\'' +
                ", followupTempList=" + followupTempList +
                '}';
    }
}
