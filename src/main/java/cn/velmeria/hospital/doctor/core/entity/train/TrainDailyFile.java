/*
 * Names one file of a training daily record by its file name and its URL string, both read-only;
 * toString prints the two.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A file of a training daily record.
 */
public class TrainDailyFile implements Serializable {

    @JsonField("file_name")
    private String fileName;
    /**
     * The URL is kept as a plain String, and nothing here parses or checks its form.
     */
    @JsonField("file_url")
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String toString() {
        return "TrainDailyFile{" +
                "fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
