/*
 * The middle level of the visit plan tree: one visit's name, listed date string and tip state,
 * plus its DCDutyVisitPlantTempDetailItem list. Only listDt has a setter, so it is the one field
 * callers can change after loading.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * One follow-up visit of a plan, with its detail items.
 */
public class DCDutyVisitPlantTempItem implements Serializable {

    @JsonField("temp_name")
    private String tempName;
    /**
     * The date is kept as an unparsed string, so any date logic must parse it first.
     */
    @JsonField("list_dt")
    private String listDt;
    /**
     * Stays 0 when never assigned.
     */
    @JsonField("tip_state")
    private int tipState;
    @JsonField("followup_temp_detail_list")
    private List<DCDutyVisitPlantTempDetailItem> followupTempDetailList;

    public String getTempName() {
        return tempName;
    }

    public String getListDt() {
        return listDt;
    }

    public void setListDt(String listDt) {
        this.listDt = listDt;
    }

    public int getTipState() {
        return tipState;
    }

    public List<DCDutyVisitPlantTempDetailItem> getFollowupTempDetailList() {
        return followupTempDetailList;
    }

    @Override
    public String toString() {
        return "DCDutyVisitPlantTempItem{" +
                "tempName='" + tempName + '\'' +
                ", listDt='" + listDt + '\'' +
                ", tipState=" + tipState +
                ", followupTempDetailList=" + followupTempDetailList +
                '}';
    }
}
