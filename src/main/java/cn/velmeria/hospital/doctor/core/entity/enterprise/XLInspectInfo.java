/*
 * Holds one set of check results as five nested objects, each bound to the key named in its
 * @JsonField annotation. Four are plain XLBaseCheckInfo values, while ecog uses the
 * XLOptionCheckInfo subtype, which adds a selected id and text. Getters and setters pass
 * references straight through, with no copying and no checks.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Description:血液
 */
public class XLInspectInfo implements Serializable {
    /**
     * Every field starts null until a setter or the JSON mapping fills it, so callers must allow
     * for null on any check that is absent.
     */
    @JsonField("oxygen")
    private XLBaseCheckInfo oxygen;
    @JsonField("ecog")
    private XLOptionCheckInfo ecog;
    @JsonField("blood")
    private XLBaseCheckInfo blood;
    @JsonField("coagulation")
    private XLBaseCheckInfo coagulation;
    @JsonField("electrolyte")
    private XLBaseCheckInfo electrolyte;

    public XLBaseCheckInfo getBlood() {
        return blood;
    }

    public XLBaseCheckInfo getCoagulation() {
        return coagulation;
    }

    public XLOptionCheckInfo getEcog() {
        return ecog;
    }

    public XLBaseCheckInfo getElectrolyte() {
        return electrolyte;
    }

    public XLBaseCheckInfo getOxygen() {
        return oxygen;
    }

    public void setBlood(XLBaseCheckInfo blood) {
        this.blood = blood;
    }

    public void setCoagulation(XLBaseCheckInfo coagulation) {
        this.coagulation = coagulation;
    }

    public void setEcog(XLOptionCheckInfo ecog) {
        this.ecog = ecog;
    }

    public void setElectrolyte(XLBaseCheckInfo electrolyte) {
        this.electrolyte = electrolyte;
    }

    public void setOxygen(XLBaseCheckInfo oxygen) {
        this.oxygen = oxygen;
    }

    @Override
    public String toString() {
        return "XLInspectInfo{" +
                "oxygen=" + oxygen +
                ", ecog=" + ecog +
                ", blood=" + blood +
                ", coagulation=" + coagulation +
                ", electrolyte=" + electrolyte +
                '}';
    }
}
