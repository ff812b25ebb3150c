/*
 * An id and name pair for one treatment type, readable and writable through getters and setters.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A treatment type option.
 */
public class DCDutyTreatType implements Serializable {

    /**
     * The int id stays 0 until it is set.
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
        // For id 3 and name X this returns DCDutyTreatType{id=3, name='X'}.
        return "DCDutyTreatType{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
