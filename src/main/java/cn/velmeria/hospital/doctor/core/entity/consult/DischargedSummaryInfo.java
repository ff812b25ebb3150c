/*
 * Holds only the file name of one discharge summary, read through a getter. The name is null when
 * nothing was filled in, and toString prints it in quotes.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One discharge summary file.
 */
public class DischargedSummaryInfo implements Serializable {

    @JsonField("file_name")
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "DischargedSummaryInfo{" +
                "fileName='" + fileName + '\'' +
                '}';
    }
}
