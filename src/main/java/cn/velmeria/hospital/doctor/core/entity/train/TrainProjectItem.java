/*
 * Identifies one training project by a string id and a name, both read-only; toString prints them.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A training project.
 */
public class TrainProjectItem implements Serializable {

    /**
     * The id is a String, not a number, so compare two ids with equals rather than ==.
     */
    @JsonField("pt_id")
    private String ptId;
    @JsonField("pt_name")
    private String ptName;

    public String getPtId() {
        return ptId;
    }

    public String getPtName() {
        return ptName;
    }

    @Override
    public String toString() {
        return "TrainProjectItem{" +
                "ptId='" + ptId + '\'' +
                ", ptName='" + ptName + '\'' +
                '}';
    }
}
