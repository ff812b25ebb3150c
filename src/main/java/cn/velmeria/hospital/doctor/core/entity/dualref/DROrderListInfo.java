/*
 * Read-only row of an order list. It holds the order id, the medical id, a numeric order state
 * with a separate display string, and the patient name. It also holds two doctors, each with id,
 * name and hospital name, plus an insert time string. Every field is annotated with its JSON key
 * and has only a getter.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DROrderListInfo implements Serializable{

    @JsonField("order_id")
    private int orderId;
    @JsonField("doctor_id")
    private int doctorId;
    /**
     * The attending side is attDocId, attDocName and attHosName; the other doctor is doctorId,
     * doctorName and docHosName.
     */
    @JsonField("attdoc_id")
    private int attDocId;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * A ready-made text kept beside the numeric orderState. Neither value is derived from the
     * other here, so they match only if the source sends matching values.
     */
    @JsonField("state_str")
    private String stateStr;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("dochos_name")
    private String docHosName;
    @JsonField("attdoc_name")
    private String attDocName;
    @JsonField("atthos_name")
    private String attHosName;
    @JsonField("patient_name")
    private String patientName;
    /**
     * Uses the same medical_id key as DRPatientInfo and DRPatientBaseInfo.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("order_state")
    private int orderState;

    public int getAttDocId() {
        return attDocId;
    }

    public String getAttDocName() {
        return attDocName;
    }

    public String getAttHosName() {
        return attHosName;
    }

    public String getDocHosName() {
        return docHosName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getInsertDt() {
        return insertDt;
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

    public String getPatientName() {
        return patientName;
    }

    public String getStateStr() {
        return stateStr;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, with strings in single quotes.
        return "DROrderListInfo{" +
                "orderId=" + orderId +
                ", doctorId=" + doctorId +
                ", attDocId=" + attDocId +
                ", insertDt='" + insertDt + '\'' +
                ", stateStr='" + stateStr + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", docHosName='" + docHosName + '\'' +
                ", attDocName='" + attDocName + '\'' +
                ", attHosName='" + attHosName + '\'' +
                ", patientName='" + patientName + '\'' +
                ", medicalId=" + medicalId +
                ", orderState=" + orderState +
                '}';
    }
}
