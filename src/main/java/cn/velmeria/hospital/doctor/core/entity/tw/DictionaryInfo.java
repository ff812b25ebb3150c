/*
 * Holds one dictionary type as a string id and a name. Unlike most of these entities, both fields
 * have setters, so an instance can be built by hand as well as read.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A dictionary type of the diagnosis help.
 */
public class DictionaryInfo implements Serializable {

    /**
     * typeId is a String, so compare ids with equals; the setter accepts any value, including
     * null.
     */
    @JsonField("type_id")
    private String typeId;
    @JsonField("type_name")
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return "DictionaryInfo{" +
                "typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
