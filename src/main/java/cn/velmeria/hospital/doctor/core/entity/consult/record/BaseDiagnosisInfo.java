/*
 * Holds the fields shared by the text and file diagnosis entries, which both extend it.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Common part of the diagnosis entries of a consultation: texts and files.
 */
public class BaseDiagnosisInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;
    /**
     * recureNum and insertDt have no setters, so only the JSON mapping fills them; appointmentId
     * can also be set by hand.
     */
    @JsonField("recure_num")
    private int recureNum;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * Neither subclass's toString prints these two flags, so they do not show up when an entry is
     * logged.
     */
    private boolean media; // true 为文件条目，false 为文字条目；不从 JSON 读取
    private boolean localData; // 本地新加、尚未上传；不从 JSON 读取

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getRecureNum() {
        return recureNum;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    public boolean isLocalData() {
        return localData;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }
}
