/*
 * Pairs an int id with a name for one switchable link; both are read-only and toString prints
 * them.
 */
package cn.velmeria.hospital.doctor.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A link the teaching room can switch to.
 */
public class SwitchLinkItem implements Serializable {

    /**
     * id reads 0 and name reads null until set, since the class has no setters or initializers.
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
        return "SwitchLinkItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
