/*
 * Holds one remote consultation or imaging schedule read from JSON: its id, the doctor id, begin
 * and end times as strings, four int counters, and the list of services offered with their prices.
 * It is read-only and is the element type of all three lists in DoctorScheduleListInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A remote consultation or imaging schedule of a doctor, with its services.
 */
public class ScheduleOrImageInfo implements Serializable {

    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    /**
     * These four counters are plain ints with no link between them in this class; each starts at 0
     * until the JSON mapping writes it.
     */
    @JsonField("admission_num")
    private int admissionNum;
    @JsonField("consult_num")
    private int consultNum;
    @JsonField("advice_num")
    private int adviceNum;
    @JsonField("recure_num")
    private int recureNum;
    /**
     * Each ScheduleRelateInfo carries its own scheduingId as well; nothing here checks that it
     * equals this schedule's id.
     */
    @JsonField("scheduing_relation_list")
    private List<ScheduleRelateInfo> scheduingRelationList;

    public int getScheduingId() {
        return scheduingId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public int getAdmissionNum() {
        return admissionNum;
    }

    public int getConsultNum() {
        return consultNum;
    }

    public int getAdviceNum() {
        return adviceNum;
    }

    public int getRecureNum() {
        return recureNum;
    }

    public List<ScheduleRelateInfo> getScheduingRelationList() {
        return scheduingRelationList;
    }

    @Override
    public String toString() {
        return "ScheduleOrImageInfo{" +
                "scheduingId=" + scheduingId +
                ", doctorId=" + doctorId +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", admissionNum=" + admissionNum +
                ", consultNum=" + consultNum +
                ", adviceNum=" + adviceNum +
                ", recureNum=" + recureNum +
                ", scheduingRelationList=" + scheduingRelationList +
                '}';
    }
}
