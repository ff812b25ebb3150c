/*
 * A blood type option with a numeric type and a name, both tagged with JSON keys and both
 * settable, so code can also build options by hand.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A blood type option.
 */
public class BloodConfigInfo implements Serializable {

    /**
     * An int that stays 0 until it is set or read from JSON.
     */
    @JsonField("type")
    private int type;
    @JsonField("name")
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BloodConfigInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                '}';
    }
}
