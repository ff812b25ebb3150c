/*
 * A family relationship option: an id and a name, tagged with their JSON keys and changeable
 * through setters.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A family relationship option.
 */
public class FamilyRelationshipConfigInfo implements Serializable {

    /**
     * Left at 0 when neither JSON nor setId supplies a value.
     */
    @JsonField("id")
    private int id;
    @JsonField("name")
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "FamilyRelationshipConfigInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
