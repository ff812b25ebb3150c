/*
 * Wraps a single XLBaseCheckInfo under the key base, with one getter and setter pair. The field
 * stays null until it is set, and toString then shows base=null.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class XLToxicityInfo implements Serializable {
    @JsonField("base")
    private XLBaseCheckInfo base;

    public XLBaseCheckInfo getBase() {
        return base;
    }

    public void setBase(XLBaseCheckInfo base) {
        this.base = base;
    }

    @Override
    public String toString() {
        return "XLToxicityInfo{" +
                "base=" + base +
                '}';
    }
}
