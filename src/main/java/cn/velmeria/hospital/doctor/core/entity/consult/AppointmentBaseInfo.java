/*
 * Holds the core record of one appointment: the ids of the user, the requested doctor, the
 * attending doctor, the admin and the schedule, plus state and reason codes, flags, the payment
 * countdown and dates. Every field has only a getter, so callers read the values as they were
 * filled in and cannot change them through this class. AppointmentInfo holds it as its base part
 * under the key "appointment".
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * The base part of an appointment.
 */
public class AppointmentBaseInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("user_id")
    private int userId;
    /**
     * doctorUserId and attendingDoctorUserId are separate fields, so the doctor the order was made
     * to and the doctor treating it may differ. Each is 0 when absent.
     */
    @JsonField("doctor_user_id")
    private int doctorUserId;
    @JsonField("attending_doctor_user_id")
    private int attendingDoctorUserId;
    @JsonField("admin_id")
    private int adminId;
    /**
     * The field name keeps the spelling of its key "scheduing_id", which AppointmentIdInfo shares;
     * the extended part uses the same spelling in "scheduing_type".
     */
    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("appointment_stat")
    private int appointmentStat;
    @JsonField("stat_reason")
    private int statReason;
    /**
     * isDiagnosis and isMaterialPass are ints, not booleans, so they are tested against number
     * codes. A missing value reads as 0.
     */
    @JsonField("is_diagnosis")
    private int isDiagnosis;
    @JsonField("is_material_pass")
    private int isMaterialPass;
    @JsonField("pay_surplus_dt")
    private int paySurplusDt; // 剩余支付时间，-1 表示已超时
    @JsonField("case_level")
    private int caseLevel;
    @JsonField("source")
    private int source;
    @JsonField("patient_desc_type")
    private int patientDescType;
    @JsonField("patient_desc")
    private String patientDesc;
    @JsonField("file_path")
    private String filePath;
    /**
     * serialNum and serialNumber are two separate strings read from two keys. Nothing here keeps
     * them equal, and either can be null on its own.
     */
    @JsonField("serial_num")
    private String serialNum;
    @JsonField("serial_number")
    private String serialNumber;
    /**
     * All three dates are kept as unparsed strings, so any ordering or arithmetic needs parsing by
     * the caller, with a null check first.
     */
    @JsonField("predict_cure_dt")
    private String predictCureDt;
    @JsonField("order_end_dt")
    private String orderEndDt;
    @JsonField("insert_dt")
    private String insertDt;

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getDoctorUserId() {
        return doctorUserId;
    }

    public int getAttendingDoctorUserId() {
        return attendingDoctorUserId;
    }

    public int getAdminId() {
        return adminId;
    }

    public int getScheduingId() {
        return scheduingId;
    }

    public int getAppointmentStat() {
        return appointmentStat;
    }

    public int getStatReason() {
        return statReason;
    }

    public int getIsDiagnosis() {
        return isDiagnosis;
    }

    public int getIsMaterialPass() {
        return isMaterialPass;
    }

    public int getPaySurplusDt() {
        return paySurplusDt;
    }

    public int getCaseLevel() {
        return caseLevel;
    }

    public int getSource() {
        return source;
    }

    public int getPatientDescType() {
        return patientDescType;
    }

    public String getPatientDesc() {
        return patientDesc;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getPredictCureDt() {
        return predictCureDt;
    }

    public String getOrderEndDt() {
        return orderEndDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    /**
     * Lists all 21 fields in declaration order. A null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "AppointmentBaseInfo{" +
                "appointmentId=" + appointmentId +
                ", userId=" + userId +
                ", doctorUserId=" + doctorUserId +
                ", attendingDoctorUserId=" + attendingDoctorUserId +
                ", adminId=" + adminId +
                ", scheduingId=" + scheduingId +
                ", appointmentStat=" + appointmentStat +
                ", statReason=" + statReason +
                ", isDiagnosis=" + isDiagnosis +
                ", isMaterialPass=" + isMaterialPass +
                ", paySurplusDt=" + paySurplusDt +
                ", caseLevel=" + caseLevel +
                ", source=" + source +
                ", patientDescType=" + patientDescType +
                ", patientDesc='" + patientDesc + '\'' +
                ", filePath='" + filePath + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", predictCureDt='" + predictCureDt + '\'' +
                ", orderEndDt='" + orderEndDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
