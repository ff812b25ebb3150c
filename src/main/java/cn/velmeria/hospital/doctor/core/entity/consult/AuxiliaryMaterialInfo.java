/*
 * Describes one auxiliary material of a medical record. It has several ids linking it to the
 * material, the record and the appointment, and number codes for data, material and media type.
 * Text fields hold the names, picture, date, hospital, result and a DICOM link, and there is also
 * a check state with an audit note. The fields read from the server are read-only through getters;
 * the one mutable field is the download state, which client code attaches and replaces through its
 * setter.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import download.MediaDownloadInfo;

import java.io.Serializable;

/**
 * One auxiliary material (picture, video, document or DICOM link) of a medical record.
 */
public class AuxiliaryMaterialInfo implements Serializable {

    /**
     * id, materialId, medicalId and appointmentId are four distinct ids, and each is 0 when
     * unfilled.
     */
    @JsonField("id")
    private int id;
    @JsonField("material_id")
    private int materialId;
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("appointment_id")
    private int appointmentId;
    /**
     * The three type codes are plain ints, so the kind of material is chosen by comparing numbers.
     * An unfilled code reads as 0.
     */
    @JsonField("data_type")
    private int dataType;
    @JsonField("material_type")
    private int materialType;
    @JsonField("media_type")
    private int mediaType;
    @JsonField("material_name")
    private String materialName;
    @JsonField("material_cfg_name")
    private String materialCfgName;
    @JsonField("material_pic")
    private String materialPic;
    @JsonField("material_dt")
    private String materialDt;
    @JsonField("material_hosp")
    private String materialHosp;
    @JsonField("material_result")
    private String materialResult;
    /**
     * The DICOM link is a String and stays null when unfilled.
     */
    @JsonField("dicom")
    private String dicom;
    /**
     * isPPT is an int, not a boolean, so it is tested against number values.
     */
    @JsonField("is_ppt")
    private int isPPT;
    /**
     * checkState and auditDesc carry the audit result; auditDesc can be null when nothing was
     * filled in.
     */
    @JsonField("check_state")
    private int checkState;
    @JsonField("audit_desc")
    private String auditDesc;
    private MediaDownloadInfo mediaDownloadInfo; // 下载状态，不从 JSON 读取

    public int getId() {
        return id;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getDataType() {
        return dataType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialCfgName() {
        return materialCfgName;
    }

    public String getMaterialPic() {
        return materialPic;
    }

    public String getMaterialDt() {
        return materialDt;
    }

    public String getMaterialHosp() {
        return materialHosp;
    }

    public String getMaterialResult() {
        return materialResult;
    }

    public String getDicom() {
        return dicom;
    }

    public int getIsPPT() {
        return isPPT;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public MediaDownloadInfo getMediaDownloadInfo() {
        return mediaDownloadInfo;
    }

    public void setMediaDownloadInfo(MediaDownloadInfo mediaDownloadInfo) {
        this.mediaDownloadInfo = mediaDownloadInfo;
    }

    /**
     * Prints every field, including the download state through its own toString, or null when none
     * has been attached.
     */
    @Override
    public String toString() {
        return "AuxiliaryMaterialInfo{" +
                "id=" + id +
                ", materialId=" + materialId +
                ", medicalId=" + medicalId +
                ", appointmentId=" + appointmentId +
                ", dataType=" + dataType +
                ", materialType=" + materialType +
                ", mediaType=" + mediaType +
                ", materialName='" + materialName + '\'' +
                ", materialCfgName='" + materialCfgName + '\'' +
                ", materialPic='" + materialPic + '\'' +
                ", materialDt='" + materialDt + '\'' +
                ", materialHosp='" + materialHosp + '\'' +
                ", materialResult='" + materialResult + '\'' +
                ", dicom='" + dicom + '\'' +
                ", isPPT=" + isPPT +
                ", checkState=" + checkState +
                ", auditDesc='" + auditDesc + '\'' +
                ", mediaDownloadInfo=" + mediaDownloadInfo +
                '}';
    }
}
