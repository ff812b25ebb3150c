/*
 * A nation option: its id and its description, each tagged with its JSON key and changeable
 * through setters without checks.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A nation option.
 */
public class NationConfigInfo implements Serializable {

    /**
     * Note the JSON keys nation_id and nation_desc, not id and name as in the other option
     * classes.
     */
    @JsonField("nation_id")
    private int nationId;
    @JsonField("nation_desc")
    private String nationDesc;

    public int getNationId() {
        return nationId;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public String getNationDesc() {
        return nationDesc;
    }

    public void setNationDesc(String nationDesc) {
        this.nationDesc = nationDesc;
    }

    @Override
    public String toString() {
        return "NationConfigInfo{" +
                "nationId=" + nationId +
                ", nationDesc='" + nationDesc + '\'' +
                '}';
    }
}
