/*
 * Holds the clinical-symptom part of a record's clinical notes. It has three XLBaseCheckInfo
 * entries (inspect, bridge, gonorrhea) and three XLOptionCheckInfo entries (effect_miti,
 * effect_mrd, effect_adrs). The three effect keys match the option lists in XLBaseConfigList. All
 * six fields start as null and are filled through setters.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 病例正文内容临床记录中的临床症状内容
 */
public class XLGatherInfo implements Serializable {
    @JsonField("inspect")
    private XLBaseCheckInfo inspect;
    @JsonField("bridge")
    private XLBaseCheckInfo bridge;
    @JsonField("gonorrhea")
    private XLBaseCheckInfo gonorrhea;
    @JsonField("effect_miti")
    private XLOptionCheckInfo effectMiti;
    @JsonField("effect_mrd")
    private XLOptionCheckInfo effectMrd;
    @JsonField("effect_adrs")
    private XLOptionCheckInfo effectAdrs;

    public XLGatherInfo() {
    }

    public XLBaseCheckInfo getBridge() {
        return bridge;
    }

    public XLOptionCheckInfo getEffectAdrs() {
        return effectAdrs;
    }

    /**
     * Returns the stored option object itself, or null until setEffectMiti is called.
     */
    public XLOptionCheckInfo getEffectMiti() {
        return effectMiti;
    }

    public XLBaseCheckInfo getEffectMrd() {
        return effectMrd;
    }

    public XLBaseCheckInfo getGonorrhea() {
        return gonorrhea;
    }

    public XLBaseCheckInfo getInspect() {
        return inspect;
    }

    public void setBridge(XLBaseCheckInfo bridge) {
        this.bridge = bridge;
    }

    public void setEffectAdrs(XLOptionCheckInfo effectAdrs) {
        this.effectAdrs = effectAdrs;
    }

    public void setEffectMiti(XLOptionCheckInfo effectMiti) {
        this.effectMiti = effectMiti;
    }

    public void setEffectMrd(XLOptionCheckInfo effectMrd) {
        this.effectMrd = effectMrd;
    }

    public void setGonorrhea(XLBaseCheckInfo gonorrhea) {
        this.gonorrhea = gonorrhea;
    }

    public void setInspect(XLBaseCheckInfo inspect) {
        this.inspect = inspect;
    }

    /**
     * Each section prints through its own toString, and an unset section shows as null.
     */
    @Override
    public String toString() {
        return "XLGatherInfo{" +
                "inspect=" + inspect +
                ", bridge=" + bridge +
                ", gonorrhea=" + gonorrhea +
                ", effectMiti=" + effectMiti +
                ", effectMrd=" + effectMrd +
                ", effectAdrs=" + effectAdrs +
                '}';
    }
}
