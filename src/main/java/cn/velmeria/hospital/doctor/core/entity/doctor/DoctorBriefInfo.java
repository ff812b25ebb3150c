/*
 * Holds a doctor's profile text sections (introduction, research, work experience, academic
 * standing, awards), each mapped to a JSON key by @JsonField, and can be serialized. Every getter
 * returns its field as stored, except the introduction, which falls back to a fixed placeholder
 * text.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.utils.StringUtils;

import java.io.Serializable;

/**
 * 功能介绍：医生概况信息
 */

public class DoctorBriefInfo implements Serializable {

    /**
     * 个人介绍
     */
    @JsonField("introduce")
    private String introduce;

    /**
     * 科研项目
     */
    @JsonField("research")
    private String research;

    /**
     * 工作经验
     */
    @JsonField("work_exper")
    private String workExper;

    /**
     * 学术情况
     */
    @JsonField("academic")
    private String academic;

    /**
     * 获奖情况
     */
    @JsonField("awards")
    private String awards;

    public String getAcademic() {
        return academic;
    }

    public String getAwards() {
        return awards;
    }

    public String getIntroduce() {
        // The placeholder is returned whenever StringUtils.isBlank judges the stored value blank;
        // the field itself is left untouched.
        return (StringUtils.isBlank(introduce)) ? "该医生暂未上传资料" : introduce;
    }

    public String getResearch() {
        return research;
    }

    /**
     * Unlike getIntroduce, this and the other getters have no fallback and return null when the
     * value was never set.
     */
    public String getWorkExper() {
        return workExper;
    }

    public void setAcademic(String academic) {
        this.academic = academic;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setResearch(String research) {
        this.research = research;
    }

    public void setWorkExper(String workExper) {
        this.workExper = workExper;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a blank introduce appears as stored (for example null), not as
        // the placeholder.
        return "DoctorBriefInfo{" +
                "introduce='" + introduce + '\'' +
                ", research='" + research + '\'' +
                ", workExper='" + workExper + '\'' +
                ", academic='" + academic + '\'' +
                ", awards='" + awards + '\'' +
                '}';
    }
}
