/*
 * Collects what an appointment request carries, from doctor and topic to lists of times,
 * departments and patient records. Unlike most types here, every field has a setter, so an
 * instance can be filled step by step and then read back whole. toString prints every field,
 * nested lists included.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * What a rounds appointment asks for.
 */
public class RoundsAppointmentInfo implements Serializable {

    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("lecture_topics")
    private String lectureTopics;
    @JsonField("length_time")
    private String lengthTime;
    /**
     * needPPT is a boolean whose getter takes the isNeedPPT form; it is false until set.
     */
    @JsonField("need_ppt")
    private boolean needPPT;
    @JsonField("remarks")
    private String remarks;
    /**
     * appeal is held as a String, not as a RoundsAppeal or its int id, so any mapping between them
     * happens outside this class.
     */
    @JsonField("appeal")
    private String appeal;
    /**
     * The intention times are kept as Strings; this class checks no format.
     */
    @JsonField("intention_time_list")
    private List<String> intentionTimeList;
    /**
     * Department ids are boxed Integers, so the list can hold null entries.
     */
    @JsonField("department_id_list")
    private List<Integer> departmentIdList;
    /**
     * Each entry is a RoundsMedicalDetailsInfo, which has only getters, so its own methods can't
     * edit those elements.
     */
    @JsonField("medical_info_list")
    private List<RoundsMedicalDetailsInfo> medicalInfoList;

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getLectureTopics() {
        return lectureTopics;
    }

    public void setLectureTopics(String lectureTopics) {
        this.lectureTopics = lectureTopics;
    }

    public String getLengthTime() {
        return lengthTime;
    }

    public void setLengthTime(String lengthTime) {
        this.lengthTime = lengthTime;
    }

    public boolean isNeedPPT() {
        return needPPT;
    }

    public void setNeedPPT(boolean needPPT) {
        this.needPPT = needPPT;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAppeal() {
        return appeal;
    }

    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    public List<String> getIntentionTimeList() {
        return intentionTimeList;
    }

    /**
     * The list setters store the given reference as is, so later changes to the caller's list show
     * up here too.
     */
    public void setIntentionTimeList(List<String> intentionTimeList) {
        this.intentionTimeList = intentionTimeList;
    }

    public List<Integer> getDepartmentIdList() {
        return departmentIdList;
    }

    public void setDepartmentIdList(List<Integer> departmentIdList) {
        this.departmentIdList = departmentIdList;
    }

    public List<RoundsMedicalDetailsInfo> getMedicalInfoList() {
        return medicalInfoList;
    }

    public void setMedicalInfoList(List<RoundsMedicalDetailsInfo> medicalInfoList) {
        this.medicalInfoList = medicalInfoList;
    }

    @Override
    public String toString() {
        return "RoundsAppointmentInfo{" +
                "doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", lectureTopics='" + lectureTopics + '\'' +
                ", lengthTime='" + lengthTime + '\'' +
                ", needPPT=" + needPPT +
                ", remarks='" + remarks + '\'' +
                ", appeal='" + appeal + '\'' +
                ", intentionTimeList=" + intentionTimeList +
                ", departmentIdList=" + departmentIdList +
                ", medicalInfoList=" + medicalInfoList +
                '}';
    }
}
