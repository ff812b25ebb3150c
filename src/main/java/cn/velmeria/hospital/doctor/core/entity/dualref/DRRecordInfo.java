/*
 * Holds one record as a bundle of ids, integer codes, display strings and a list of
 * DRRecordDetailInfo entries, each field tagged with the @JsonField key it corresponds to. No
 * constructor or setter writes any field, so values can only come from outside the class, for
 * example through reflection or deserialization keyed on those annotations. Getters hand the
 * stored values straight back, and toString prints every field for logging.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DRRecordInfo implements Serializable {

    /**
     * Each int id stays 0 unless filled, so a 0 here cannot be told apart from an id that was
     * never supplied.
     */
    @JsonField("record_id")
    private int recordId;

    @JsonField("medical_id")
    private int medicalId;

    @JsonField("order_id")
    private int orderId;

    /**
     * recordType holds a numeric code and recordTypeStr a separate text from its own key; nothing
     * here keeps the two in step.
     */
    @JsonField("record_type")
    private int recordType;

    @JsonField("record_type_str")
    private String recordTypeStr;

    @JsonField("insert_ymd")
    private String insertYMD;

    /**
     * orderState, stateReason and stateStr are three independent values; the text is not derived
     * from the two codes.
     */
    @JsonField("order_state")
    private int orderState;

    @JsonField("state_reason")
    private int stateReason;

    @JsonField("state_str")
    private String stateStr;

    @JsonField("record_remark")
    private String recordRemark;

    /**
     * gotoDt and gotoYMDHI come from different keys and are stored as plain strings, with no
     * parsing or conversion between them.
     */
    @JsonField("goto_dt")
    private String gotoDt;

    @JsonField("goto_ymdhi")
    private String gotoYMDHI;

    @JsonField("attdoc_name")
    private String attDocName;

    @JsonField("atthos_name")
    private String attHosName;

    @JsonField("attdep_name")
    private String attDepName;

    @JsonField("doctor_name")
    private String doctorName;

    @JsonField("dochos_name")
    private String docHosName;

    @JsonField("docdep_name")
    private String docDepName;

    @JsonField("date_type")
    private int dateType;

    /**
     * Stays null when not filled, so code that loops over it must check for null first; its
     * element type is DRRecordDetailInfo, not the DRRecordListDetailInfo used by DRRecordListInfo.
     */
    @JsonField("detail")
    private List<DRRecordDetailInfo> detailInfos;

    @JsonField("temp_name")
    private String tempName;

    public String getAttDepName() {
        return attDepName;
    }

    public String getAttDocName() {
        return attDocName;
    }

    public String getAttHosName() {
        return attHosName;
    }

    public int getDateType() {
        return dateType;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes to it
     * changes this record.
     */
    public List<DRRecordDetailInfo> getDetailInfos() {
        return detailInfos;
    }

    public String getDocDepName() {
        return docDepName;
    }

    public String getDocHosName() {
        return docHosName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getGotoDt() {
        return gotoDt;
    }

    public String getGotoYMDHI() {
        return gotoYMDHI;
    }

    public String getInsertYMD() {
        return insertYMD;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public int getRecordId() {
        return recordId;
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

    public int getStateReason() {
        return stateReason;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getTempName() {
        return tempName;
    }

    @Override
    public String toString() {
        // Fields print in declaration order except that tempName comes before detailInfos; null
        // strings print as the text null, and tempName is the only string not wrapped in quotes.
        return "DRRecordInfo{" +
                "recordId=" + recordId +
                ", medicalId=" + medicalId +
                ", orderId=" + orderId +
                ", recordType=" + recordType +
                ", recordTypeStr='" + recordTypeStr + '\'' +
                ", insertYMD='" + insertYMD + '\'' +
                ", orderState=" + orderState +
                ", stateReason=" + stateReason +
                ", stateStr='" + stateStr + '\'' +
                ", recordRemark='" + recordRemark + '\'' +
                ", gotoDt='" + gotoDt + '\'' +
                ", gotoYMDHI='" + gotoYMDHI + '\'' +
                ", attDocName='" + attDocName + '\'' +
                ", attHosName='" + attHosName + '\'' +
                ", attDepName='" + attDepName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", docHosName='" + docHosName + '\'' +
                ", docDepName='" + docDepName + '\'' +
                ", dateType=" + dateType +
                ", tempName=" + tempName +
                ", detailInfos=" + detailInfos +
                '}';
    }
}
