/*
 * Models a reply in two parts. The first is a list of certificate entries, each tying a
 * certificate name and image to a student, a period and a training id. The second is a single stat
 * object holding a duration in raw and display form. All values are set through @JsonField-tagged
 * fields and plain setters, and the nested classes are static, so they can be created without an
 * outer instance.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class TrainCourseCertificate {
    @JsonField("certif")
    private List<CertifDTO> certif;
    @JsonField("stat")
    private StatDTO stat;

    /**
     * Returns the stored list itself, so changes a caller makes to it show through this object; it
     * is null until set.
     */
    public List<CertifDTO> getCertif() {
        return certif;
    }

    public StatDTO getStat() {
        return stat;
    }

    public void setCertif(List<CertifDTO> certif) {
        this.certif = certif;
    }

    public void setStat(StatDTO stat) {
        this.stat = stat;
    }

    public static class CertifDTO {
        @JsonField("cert_id")
        private String certId;
        @JsonField("cert_img_url")
        private String certImgUrl;
        @JsonField("cert_name")
        private String certName;
        @JsonField("period_id")
        private String periodId;
        @JsonField("pt_id")
        private String ptId;
        @JsonField("student_id")
        private String studentId;
        /**
         * studentType is the only int in an entry, and this class gives its values no meaning.
         */
        @JsonField("student_type")
        private int studentType;

        public String getCertId() {
            return certId;
        }

        public String getCertImgUrl() {
            return certImgUrl;
        }

        public String getCertName() {
            return certName;
        }

        public String getPeriodId() {
            return periodId;
        }

        public String getPtId() {
            return ptId;
        }

        public String getStudentId() {
            return studentId;
        }

        public int getStudentType() {
            return studentType;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public void setCertImgUrl(String certImgUrl) {
            this.certImgUrl = certImgUrl;
        }

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public void setPeriodId(String periodId) {
            this.periodId = periodId;
        }

        public void setPtId(String ptId) {
            this.ptId = ptId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setStudentType(int studentType) {
            this.studentType = studentType;
        }
    }

    public static class StatDTO {
        /**
         * duration and durationStr are two strings kept side by side; nothing here keeps them
         * consistent, so setting one leaves the other unchanged.
         */
        @JsonField("duration")
        private String duration;
        @JsonField("duration_str")
        private String durationStr;

        public String getDuration() {
            return duration;
        }

        public String getDurationStr() {
            return durationStr;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setDurationStr(String durationStr) {
            this.durationStr = durationStr;
        }
    }
}
