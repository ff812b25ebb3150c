/*
 * Pairs a material entry (XLBaseCheckInfo, under the key material) with an option entry
 * (XLOptionCheckInfo, under the key immung). Both start as null and are set through setters.
 * toString nests the two children's own toString output.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class XLCartInfo implements Serializable {
    @JsonField("material")
    private XLBaseCheckInfo material;
    @JsonField("immung")
    private XLOptionCheckInfo immung;

    public XLCartInfo() {
    }

    /**
     * Returns the stored option object itself, or null when setImmung has not been called.
     */
    public XLOptionCheckInfo getImmung() {
        return immung;
    }

    public XLBaseCheckInfo getMaterial() {
        return material;
    }

    public void setImmung(XLOptionCheckInfo immung) {
        this.immung = immung;
    }

    public void setMaterial(XLBaseCheckInfo material) {
        this.material = material;
    }

    @Override
    public String toString() {
        return "XLCartInfo{" +
                "material=" + material +
                ", immung=" + immung +
                '}';
    }
}
