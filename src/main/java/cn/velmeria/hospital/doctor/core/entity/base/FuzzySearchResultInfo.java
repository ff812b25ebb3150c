/*
 * One fuzzy search match with an id and a name; both have only getters, so outside code cannot
 * change them.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One fuzzy search result (a hospital, department or doctor).
 */
public class FuzzySearchResultInfo implements Serializable {

    /**
     * An int that stays 0 when JSON gives no id.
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
        return "FuzzySearchResultInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
