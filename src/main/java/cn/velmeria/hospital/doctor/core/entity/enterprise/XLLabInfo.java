/*
 * Groups six lab check results, each an XLBaseCheckInfo bound to the key given in its @JsonField
 * annotation. Getters and setters hand references through unchanged, and toString joins the output
 * of each nested object's own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Description:化验
 */
public class XLLabInfo implements Serializable {
    @JsonField("inspect")
    private XLBaseCheckInfo inspect;
    /**
     * The key here is b2_microglobulin, not the field name, because the annotation value decides
     * which key binds. Searching the data by the Java name will not find it.
     */
    @JsonField("b2_microglobulin")
    private XLBaseCheckInfo microglobulin;
    @JsonField("serum_diss")
    private XLBaseCheckInfo serumDiss;
    @JsonField("serum_ca")
    private XLBaseCheckInfo serumCa;
    @JsonField("blood_crea")
    private XLBaseCheckInfo bloodCrea;
    @JsonField("bone_mrd")
    private XLBaseCheckInfo boneMrd;

    public XLBaseCheckInfo getBloodCrea() {
        return bloodCrea;
    }

    public XLBaseCheckInfo getBoneMrd() {
        return boneMrd;
    }

    public XLBaseCheckInfo getInspect() {
        return inspect;
    }

    public XLBaseCheckInfo getMicroglobulin() {
        return microglobulin;
    }

    public XLBaseCheckInfo getSerumCa() {
        return serumCa;
    }

    public XLBaseCheckInfo getSerumDiss() {
        return serumDiss;
    }

    public void setBloodCrea(XLBaseCheckInfo bloodCrea) {
        this.bloodCrea = bloodCrea;
    }

    public void setBoneMrd(XLBaseCheckInfo boneMrd) {
        this.boneMrd = boneMrd;
    }

    public void setInspect(XLBaseCheckInfo inspect) {
        this.inspect = inspect;
    }

    public void setMicroglobulin(XLBaseCheckInfo microglobulin) {
        this.microglobulin = microglobulin;
    }

    public void setSerumCa(XLBaseCheckInfo serumCa) {
        this.serumCa = serumCa;
    }

    public void setSerumDiss(XLBaseCheckInfo serumDiss) {
        this.serumDiss = serumDiss;
    }

    /**
     * Fields print in declaration order, not in accessor order, and an unset field prints as null.
     * Keys use snake_case while fields use camelCase, so renaming a field leaves its key
     * unchanged.
     */
    @Override
    public String toString() {
        return "XLLabInfo{" +
                "inspect=" + inspect +
                ", microglobulin=" + microglobulin +
                ", serumDiss=" + serumDiss +
                ", serumCa=" + serumCa +
                ", bloodCrea=" + bloodCrea +
                ", boneMrd=" + boneMrd +
                '}';
    }
}
