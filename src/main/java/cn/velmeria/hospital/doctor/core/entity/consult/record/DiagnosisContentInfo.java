/*
 * A text diagnosis entry that adds the doctor id, an exType code and the text itself to the shared
 * fields of BaseDiagnosisInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * A text diagnosis entry.
 */
public class DiagnosisContentInfo extends BaseDiagnosisInfo {

    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("ex_type")
    private int exType;
    @JsonField("content")
    private String content;

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getExType() {
        return exType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Prints only the fields declared here; the inherited appointmentId, recureNum, insertDt and
     * both flags are left out.
     */
    @Override
    public String toString() {
        return "DiagnosisContentInfo{" +
                "doctorId=" + doctorId +
                ", exType=" + exType +
                ", content='" + content + '\'' +
                '}';
    }
}
