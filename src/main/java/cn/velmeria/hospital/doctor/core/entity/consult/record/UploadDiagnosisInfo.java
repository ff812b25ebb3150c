/*
 * Builds one diagnosis entry for upload: setters fill the recure number, description, picture,
 * audio source and audio length, and the annotated keys name each field in the JSON. It is
 * separate from the diagnosis entries parsed back from the server, whose audio length key is
 * audio_time, not audio_dt.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One diagnosis entry to upload: a text, a picture or a voice clip.
 */
public class UploadDiagnosisInfo implements Serializable {

    /**
     * recureNum can be set but has no getter, so only toString shows it.
     */
    @JsonField("recure_num")
    private int recureNum;
    @JsonField("recure_desc")
    private String recureDesc;
    /**
     * Each of these fields can be set on its own; nothing here checks that only one of
     * description, picture or audio is filled.
     */
    @JsonField("diagnosis_picture")
    private String diagnosisPicture;
    @JsonField("audio_src")
    private String audioSrc;
    @JsonField("audio_dt")
    private int audioDt; // 语音时长，秒

    public void setRecureNum(int recureNum) {
        this.recureNum = recureNum;
    }

    public String getRecureDesc() {
        return recureDesc;
    }

    public void setRecureDesc(String recureDesc) {
        this.recureDesc = recureDesc;
    }

    public String getDiagnosisPicture() {
        return diagnosisPicture;
    }

    public void setDiagnosisPicture(String diagnosisPicture) {
        this.diagnosisPicture = diagnosisPicture;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }

    public int getAudioDt() {
        return audioDt;
    }

    public void setAudioDt(int audioDt) {
        this.audioDt = audioDt;
    }

    @Override
    public String toString() {
        return "UploadDiagnosisInfo{" +
                "recureNum=" + recureNum +
                ", recureDesc='" + recureDesc + '\'' +
                ", diagnosisPicture='" + diagnosisPicture + '\'' +
                ", audioSrc='" + audioSrc + '\'' +
                ", audioDt=" + audioDt +
                '}';
    }
}
