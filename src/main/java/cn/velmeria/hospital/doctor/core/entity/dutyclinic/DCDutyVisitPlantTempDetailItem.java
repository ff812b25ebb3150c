/*
 * The leaf of the visit plan tree: an int type paired with a content string, both read-only and
 * printed by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One item of a follow-up visit.
 */
public class DCDutyVisitPlantTempDetailItem implements Serializable {

    @JsonField("type")
    private int type;
    /**
     * content stays null when never assigned, and toString then prints content='null'.
     */
    @JsonField("content")
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DCDutyVisitPlantTempDetailItem{" +
                "type=" + type +
                ", content='" + content + '\'' +
                '}';
    }
}
