/*
 * Reads one diagnosis entry of a report in a single flat shape: text content and file fields such
 * as diagnosisPicture, fileType and audioTime sit side by side. It does not extend
 * BaseDiagnosisInfo, carries no local flags, and all its fields are read-only.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A diagnosis entry of a report.
 */
public class DoctorDiagnosisAllInfo implements Serializable {

    /**
     * Unlike in BaseDiagnosisInfo, the appointment id is a String here, so comparing ids across
     * the two types needs a conversion.
     */
    @JsonField("appointment_id")
    private String appointmentId;
    @JsonField("file_type")
    private int fileType;
    @JsonField("content")
    private String content;
    @JsonField("diagnosis_picture")
    private String diagnosisPicture;
    @JsonField("audio_time")
    private int audioTime;

    public String getAppointmentId() {
        return appointmentId;
    }

    public int getFileType() {
        return fileType;
    }

    public String getContent() {
        return content;
    }

    public String getDiagnosisPicture() {
        return diagnosisPicture;
    }

    public int getAudioTime() {
        return audioTime;
    }

    @Override
    public String toString() {
        return "DoctorDiagnosisAllInfo{" +
                "appointmentId='" + appointmentId + '\'' +
                ", fileType=" + fileType +
                ", content='" + content + '\'' +
                ", diagnosisPicture='" + diagnosisPicture + '\'' +
                ", audioTime=" + audioTime +
                '}';
    }
}
