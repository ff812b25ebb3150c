/*
 * Read-only pair of an option id and name, each field tagged with its JSON key through @JsonField;
 * toString prints both.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A base configuration option of an enterprise project.
 */
public class XLBaseConfigInfo implements Serializable {

    /**
     * id stays 0 and name null until the fields are filled.
     */
    @JsonField("id")
    private int id;
    @JsonField("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "XLBaseConfigInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
