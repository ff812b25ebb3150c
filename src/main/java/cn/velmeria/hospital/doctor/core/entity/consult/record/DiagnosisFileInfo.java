/*
 * A file diagnosis entry built on BaseDiagnosisInfo: fileType picks the kind of file,
 * diagnosisPicture holds its string reference and audioTime its length. All three have setters, so
 * an entry can be built by hand as well as parsed.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * A file diagnosis entry: a picture or a voice clip.
 */
public class DiagnosisFileInfo extends BaseDiagnosisInfo {

    @JsonField("file_type")
    private int fileType; // 1 语音
    @JsonField("diagnosis_picture")
    private String diagnosisPicture;
    @JsonField("audio_time")
    private int audioTime; // 语音时长，秒

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getDiagnosisPicture() {
        return diagnosisPicture;
    }

    public void setDiagnosisPicture(String diagnosisPicture) {
        this.diagnosisPicture = diagnosisPicture;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    /**
     * Like the text entry, this prints only its own fields and none of the inherited ones.
     */
    @Override
    public String toString() {
        return "DiagnosisFileInfo{" +
                "fileType=" + fileType +
                ", diagnosisPicture='" + diagnosisPicture + '\'' +
                ", audioTime=" + audioTime +
                '}';
    }
}
