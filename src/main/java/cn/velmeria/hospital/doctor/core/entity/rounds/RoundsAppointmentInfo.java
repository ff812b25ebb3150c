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
    @JsonField("need_ppt")
    private boolean needPPT;
    @JsonField("remarks")
    private String remarks;
    @JsonField("appeal")
    private String appeal;
    @JsonField("intention_time_list")
    private List<String> intentionTimeList;
    @JsonField("department_id_list")
    private List<Integer> departmentIdList;
    @JsonField("medical_info_list")
    private List<RoundsMedicalDetailsInfo> medicalInfoList;

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getLectureTopics() {
        return lectureTopics;
    }

    public String getLengthTime() {
        return lengthTime;
    }

    public boolean isNeedPPT() {
        return needPPT;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAppeal() {
        return appeal;
    }

    public List<String> getIntentionTimeList() {
        return intentionTimeList;
    }

    public List<Integer> getDepartmentIdList() {
        return departmentIdList;
    }

    public List<RoundsMedicalDetailsInfo> getMedicalInfoList() {
        return medicalInfoList;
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
