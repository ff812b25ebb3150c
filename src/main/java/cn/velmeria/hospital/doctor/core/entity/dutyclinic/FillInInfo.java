/*
 * Holds the file_id, sizer_btn and size_statistics values read from JSON via @JsonField, keeping
 * fileId and sizeStatistics as ints and sizerBtn as a string.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * @FileName FillInInfo
 */

public class FillInInfo implements Serializable {
    @JsonField(value = "file_id")
    private int fileId;
    @JsonField(value = "sizer_btn")
    private String sizerBtn;
    @JsonField(value = "size_statistics")
    private int sizeStatistics;

    public int getFileId() {
        return fileId;
    }

    public int getSizeStatistics() {
        return sizeStatistics;
    }

    public String getSizerBtn() {
        return sizerBtn;
    }

    /**
     * fileId is the only field with a setter, so sizerBtn and sizeStatistics cannot be changed
     * through this class's methods once it is filled.
     */
    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    @Override
    public String toString() {
        return "FillInInfo{" +
                "fileId=" + fileId +
                ", sizerBtn='" + sizerBtn + '\'' +
                ", sizeStatistics=" + sizeStatistics +
                '}';
    }
}
