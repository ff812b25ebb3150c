/*
 * One named item of a return visit with its list of string values, both read-only and printed by
 * toString.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a return visit record, with its values.
 */
public class DCReturnVisitItemInfo implements Serializable {

    @JsonField("name")
    private String name;
    @JsonField("values")
    private List<String> values;

    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        // A list of two values prints as values=[a, b], and a null list prints as values=null.
        return "DCReturnVisitItemInfo{" +
                "name='" + name + '\'' +
                ", values=" + values +
                '}';
    }
}
