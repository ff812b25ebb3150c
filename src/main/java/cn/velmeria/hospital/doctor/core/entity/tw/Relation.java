/*
 * Wraps one relationship name string for an option list; it is read through getName and printed by
 * toString.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A relationship option.
 */
public class Relation implements Serializable {

    @JsonField("name")
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Relation{" +
                "name='" + name + '\'' +
                '}';
    }
}
