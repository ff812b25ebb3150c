/*
 * Describes a course item tied to an enterprise and a schedule, with a doctor id, several src
 * strings, a state, a recommendation flag with its picture, and an insert time. EMRTodoInfo embeds
 * one of these under the enterprise_scheduing key, and its toString text nests this class's
 * toString.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 系列课程信息
 */

public class EMRTodoEnterpriseScheduingInfo implements Serializable {


    @JsonField("enterprise_id")
    private int enterpriseId;

    /**
     * The key keeps the spelling scheduing, which must match incoming data exactly; the Java field
     * and getScheduingId follow the same spelling.
     */
    @JsonField("scheduing_id")
    private int scheduingId;

    @JsonField("doctor_id")
    private int doctorId;

    @JsonField("banner_src")
    private String bannerSrc;

    @JsonField("info_src")
    private String infoSrc;

    @JsonField("video_src")
    private String videoSrc;

    @JsonField("state")
    private int state;

    @JsonField("etp_course_id")
    private int etpCourseId;

    /**
     * is_recommend is an int, not a boolean, and getIsRecommend returns it unchanged; no range is
     * enforced here, so callers must decide which ints count as recommended.
     */
    @JsonField("is_recommend")
    private int isRecommend;

    @JsonField("recommend_picture")
    private String recommendPicture;

    @JsonField("pc_info_src")
    private String pcInfoSrc;

    @JsonField("insert_dt")
    private String insertDt;

    public String getBannerSrc() {
        return bannerSrc;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public int getEtpCourseId() {
        return etpCourseId;
    }

    public String getInfoSrc() {
        return infoSrc;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getPcInfoSrc() {
        return pcInfoSrc;
    }

    public String getRecommendPicture() {
        return recommendPicture;
    }

    public int getScheduingId() {
        return scheduingId;
    }

    public int getState() {
        return state;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    @Override
    public String toString() {
        // Strings print quoted and ints bare, in declaration order; for example, an unset videoSrc
        // shows as videoSrc='null'.
        return "EMRTodoEnterpriseScheduingInfo{" +
                "enterpriseId=" + enterpriseId +
                ", scheduingId=" + scheduingId +
                ", doctorId=" + doctorId +
                ", bannerSrc='" + bannerSrc + '\'' +
                ", infoSrc='" + infoSrc + '\'' +
                ", videoSrc='" + videoSrc + '\'' +
                ", state=" + state +
                ", etpCourseId=" + etpCourseId +
                ", isRecommend=" + isRecommend +
                ", recommendPicture='" + recommendPicture + '\'' +
                ", pcInfoSrc='" + pcInfoSrc + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
