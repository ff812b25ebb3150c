package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * One appointment (consultation order): its base part, its extended part, the application
 * description and the doctors it was applied to.
 */
public class AppointmentInfo implements Serializable {

    @JsonField("appointment")
    private AppointmentBaseInfo baseInfo;
    @JsonField("appointment_extends")
    private AppointmentExtendsInfo extendsInfo;
    @JsonField("apply_desc_info")
    private ApplyDescInfo applyDescInfo;
    @JsonField("apply_doctor_info_list")
    private List<ApplyDoctorInfo> applyDoctorInfoList;

    public AppointmentBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public AppointmentExtendsInfo getExtendsInfo() {
        return extendsInfo;
    }

    public ApplyDescInfo getApplyDescInfo() {
        return applyDescInfo;
    }

    public List<ApplyDoctorInfo> getApplyDoctorInfoList() {
        return applyDoctorInfoList;
    }

    /**
     * Same object as {@link #getBaseInfo()}.
     */
    public AppointmentBaseInfo getAppointment() {
        return baseInfo;
    }

    /**
     * Same object as {@link #getExtendsInfo()}.
     */
    public AppointmentExtendsInfo getAppointmentExtends() {
        return extendsInfo;
    }

    /**
     * Who described the illness and the short illness profile written when applying.
     */
    public static class ApplyDescInfo implements Serializable {
        @JsonField("narrator")
        private String narrator; // 病史陈述者
        @JsonField("profile")
        private String profile; // 病情摘要

        public String getNarrator() {
            return narrator;
        }

        public String getProfile() {
            return profile;
        }

        @Override
        public String toString() {
            return "ApplyDescInfo{" +
                    "narrator='" + narrator + '\'' +
                    ", profile='" + profile + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AppointmentInfo{" +
                "baseInfo=" + baseInfo +
                ", extendsInfo=" + extendsInfo +
                ", applyDescInfo=" + applyDescInfo +
                ", applyDoctorInfoList=" + applyDoctorInfoList +
                '}';
    }
}
