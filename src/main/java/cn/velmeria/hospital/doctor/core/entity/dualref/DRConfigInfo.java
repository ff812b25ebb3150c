/*
 * Holds one configuration entry with an id, a name and a key, each annotated with its JSON key and
 * read through getters; unlike its sibling classes it is not Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class DRConfigInfo {
    @JsonField("conf_id")
    private int confId;
    @JsonField("conf_name")
    private String confName;
    /**
     * Starts as an empty string, so getConfKey returns a non-null value unless null is assigned
     * later.
     */
    @JsonField("conf_key")
    private String confKey = "";

    public int getConfId() {
        return confId;
    }

    public String getConfKey() {
        return confKey;
    }

    public String getConfName() {
        return confName;
    }

    @Override
    public String toString() {
        return "DRConfigInfo{" +
                "confId=" + confId +
                ", confName='" + confName + '\'' +
                ", confKey='" + confKey + '\'' +
                '}';
    }
}
