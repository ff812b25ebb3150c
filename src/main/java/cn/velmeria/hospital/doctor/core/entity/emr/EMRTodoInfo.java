/*
 * Holds one to-do item built around an appointment: its id, app model, status and reason codes,
 * the doctor and attending user ids, a cure time, evaluation and assessment fields, a title, one
 * nested course record and a list of doctors. The nested EMRTodoEnterpriseScheduingInfo and
 * EMRTodoDoctorInfo objects are reached through their own getters, and toString here calls their
 * toString.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 待办信息
 */

public class EMRTodoInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;

    @JsonField("app_model")
    private int appModel;

    @JsonField("doctor_id")
    private int doctorId;

    @JsonField("attending_doctor_user_id")
    private int attendingDoctorUserId;

    /**
     * appointment_stat, stat_reason, doctor_conformity and assess_state are raw ints that this
     * class never checks or decodes.
     */
    @JsonField("appointment_stat")
    private int appointmentStat;

    @JsonField("stat_reason")
    private int statReason;

    @JsonField("cure_dt")
    private String cureDt;

    @JsonField("attend_evaluate_id")
    private int attendEvaluateId;

    @JsonField("doctor_conformity")
    private int doctorConformity;

    @JsonField("assess_state")
    private int assessState;

    @JsonField("insert_dt")
    private String insertDt;

    /**
     * Both nested types implement Serializable, so Java serialization of a to-do can follow them;
     * the list under doctor_list must also be a serializable List implementation for that to
     * succeed.
     */
    @JsonField("enterprise_scheduing")
    private EMRTodoEnterpriseScheduingInfo enterpriseScheduingInfo;

    @JsonField("title")
    private String title;


    @JsonField("doctor_list")
    private List<EMRTodoDoctorInfo> doctorInfoList;

    public int getAppModel() {
        return appModel;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getAppointmentStat() {
        return appointmentStat;
    }

    public int getAssessState() {
        return assessState;
    }

    public int getAttendEvaluateId() {
        return attendEvaluateId;
    }

    public int getAttendingDoctorUserId() {
        return attendingDoctorUserId;
    }

    public String getCureDt() {
        return cureDt;
    }

    public int getDoctorConformity() {
        return doctorConformity;
    }

    public int getDoctorId() {
        return doctorId;
    }

    /**
     * Returns the stored list itself, or null when it was never set, so callers should check
     * before iterating.
     */
    public List<EMRTodoDoctorInfo> getDoctorInfoList() {
        return doctorInfoList;
    }

    public EMRTodoEnterpriseScheduingInfo getEnterpriseScheduingInfo() {
        return enterpriseScheduingInfo;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getStatReason() {
        return statReason;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // A null nested object prints as enterpriseScheduingInfo=null; otherwise its full toString
        // text is embedded, so the output grows with the doctor list.
        return "EMRTodoInfo{" +
                "appointmentId=" + appointmentId +
                ", appModel=" + appModel +
                ", doctorId=" + doctorId +
                ", attendingDoctorUserId=" + attendingDoctorUserId +
                ", appointmentStat=" + appointmentStat +
                ", statReason=" + statReason +
                ", cureDt='" + cureDt + '\'' +
                ", attendEvaluateId=" + attendEvaluateId +
                ", doctorConformity=" + doctorConformity +
                ", assessState=" + assessState +
                ", insertDt='" + insertDt + '\'' +
                ", enterpriseScheduingInfo=" + enterpriseScheduingInfo +
                ", title='" + title + '\'' +
                ", doctorInfoList=" + doctorInfoList +
                '}';
    }
}
