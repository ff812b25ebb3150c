/*
 * Describes one uploaded case file tied to an order, including who uploaded it, its review state
 * and where the file can be shown. Each field is tagged with a snake_case @JsonField name, which
 * is the key it maps to in JSON. The class offers only getters and no setters, so callers can read
 * it but cannot change it. toString lists all thirteen fields, with text values in single quotes.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 企业会诊入组上传病例实体
 */
public class ELRCaseInfo implements Serializable {
    /**
     * 材料ID
     */
    @JsonField("material_id")
    private int materialId;
    /**
     * 关联订单ID
     */
    @JsonField("item_id")
    private int itemId;
    /**
     * 标题
     */
    @JsonField("title")
    private String title;
    /**
     * 医生ID
     */
    @JsonField("user_id")
    private int userId;
    /**
     * 关联订单所属的医生ID
     */
    @JsonField("doctor_id")
    private int doctorId;
    /**
     * 文件地址
     */
    @JsonField("file_name")
    private String fileName;
    /**
     * 状态，1-通过 0-未通过
     */
    @JsonField("state")
    private int state;
    /**
     * 状态描述
     */
    @JsonField("state_desc")
    private String stateDesc;
    /**
     * 是否删除，1-是 0-否
     */
    @JsonField("is_delete")
    private int isDelete;
    /**
     * 录入时间
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * 文件展示路径
     */
    @JsonField("file_url")
    private String fileUrl;
    /**
     * 上传者
     */
    @JsonField("doctor_name")
    private String doctorName;
    /**
     * 医院名称
     */
    @JsonField("hospital_name")
    private String hospitalName;

    public ELRCaseInfo() {
    }

    /**
     * doctorId is the doctor who owns the linked order, while getUserId returns the doctor
     * recorded on the material itself, so the two can differ.
     */
    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * The time comes back as the received text and is not parsed, so any format checks or sorting
     * are up to the caller.
     */
    public String getInsertDt() {
        return insertDt;
    }

    /**
     * Returns the raw int flag rather than a boolean, so callers must compare it against 1
     * themselves.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public int getItemId() {
        return itemId;
    }

    public int getMaterialId() {
        return materialId;
    }

    /**
     * State is a plain int. A fresh object reads 0, which the field's note treats as not passed,
     * until a value is written.
     */
    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * String concatenation turns a null text field into the word null, so an unset title prints as
     * title='null' and not as an empty value.
     */
    @Override
    public String toString() {
        return "ELRCaseInfo{" +
                "materialId=" + materialId +
                ", itemId=" + itemId +
                ", title='" + title + '\'' +
                ", userId=" + userId +
                ", doctorId=" + doctorId +
                ", fileName='" + fileName + '\'' +
                ", state=" + state +
                ", stateDesc='" + stateDesc + '\'' +
                ", isDelete=" + isDelete +
                ", insertDt='" + insertDt + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                '}';
    }
}
