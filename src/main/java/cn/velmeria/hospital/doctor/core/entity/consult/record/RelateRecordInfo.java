/*
 * Carries the relation id returned for a related record; it is read-only and stays 0 until the
 * JSON mapping writes it.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A record related to an appointment.
 */
public class RelateRecordInfo implements Serializable {

    @JsonField("relation_id")
    private int relationId;

    public int getRelationId() {
        return relationId;
    }

    @Override
    public String toString() {
        return "RelateRecordInfo{" +
                "relationId=" + relationId +
                '}';
    }
}
