/*
 * Describes a case file saved temporarily before it is attached to an order. It keeps the temp id,
 * the order id, the stored name and location, the uploader's original name, the entry time and a
 * preview location. Values arrive under their @JsonField keys and are read through getters only.
 * toString prints all seven fields.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 企业会诊入组上传病例临时保存病例
 */
public class ELRMaterialTempInfo implements Serializable {
    /**
     * 暂存标识
     */
    @JsonField("temp_id")
    private int tempId;
    /**
     * 关联订单ID
     */
    @JsonField("item_id")
    private int itemId;
    /**
     * 保存的文件名
     */
    @JsonField("file_name")
    private String fileName;
    /**
     * 保存的文件地址
     */
    @JsonField("file_url")
    private String fileUrl;
    /**
     * 原始文件名
     */
    @JsonField("original_name")
    private String originalName;
    /**
     * 录入时间
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * 预览地址
     */
    @JsonField("preview_url")
    private String previewUrl;

    public ELRMaterialTempInfo() {
    }

    /**
     * fileName is the name the file was saved under, which may differ from getOriginalName, the
     * name the file had when it was uploaded.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * fileUrl is the saved file's location; getPreviewUrl gives a separate location that is meant
     * only for previewing.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getItemId() {
        return itemId;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * The temp id is what identifies this saved entry; as an int it reads 0 before it is filled.
     */
    public int getTempId() {
        return tempId;
    }

    @Override
    public String toString() {
        return "ELRMaterialTempInfo{" +
                "tempId=" + tempId +
                ", itemId=" + itemId +
                ", fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", originalName='" + originalName + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                '}';
    }
}
