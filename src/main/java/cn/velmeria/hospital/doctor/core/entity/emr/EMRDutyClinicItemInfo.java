/*
 * Read-only record of one item keyed item_id, item_no, item_name, item_desc, dgws_uid, slow_state,
 * is_rp and insert_dt, exposed through plain getters and printed in that order by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class EMRDutyClinicItemInfo implements Serializable {

    @JsonField("item_id")
    private int itemId;
    @JsonField("item_no")
    private String  itemNo;
    @JsonField("item_name")
    private String itemName;
    @JsonField("item_desc")
    private String  itemDesc;
    /**
     * These three values are plain ints, so an absent key reads as 0 and cannot be told apart from
     * a 0 that was sent.
     */
    @JsonField("dgws_uid")
    private int dgwsUid;
    @JsonField("slow_state")
    private int slowState;
    @JsonField("is_rp")
    private int isRp;
    /**
     * Kept as a raw String; no date parsing happens here.
     */
    @JsonField("insert_dt")
    private String insertDt;

    public int getDgwsUid() {
        return dgwsUid;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsRp() {
        return isRp;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public int getSlowState() {
        return slowState;
    }

    @Override
    public String toString() {
        return "EMRDutyClinicItemInfo{" +
                "itemId=" + itemId +
                ", itemNo='" + itemNo + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", dgwsUid=" + dgwsUid +
                ", slowState=" + slowState +
                ", isRp=" + isRp +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
