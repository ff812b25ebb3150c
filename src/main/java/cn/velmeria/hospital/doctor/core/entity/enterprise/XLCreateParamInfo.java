/*
 * Gathers everything needed to create one record: the order's itemId plus nine section objects,
 * covering patient, history, mmcart, gather, toxicity, physique, inspect, cart and lab. Callers
 * build it empty and fill each section through its setter. Unlike the section classes, its fields
 * carry no @JsonField names. toString walks into every section's own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import java.io.Serializable;

/**
 * 创建病历参数实体
 */
public class XLCreateParamInfo implements Serializable{
    /**
     * The id of the order the new record belongs to; it reads 0 until setItemId is called.
     */
    private int itemId;
    private XLCreatePatientInfo patient;
    private XLCreateHistoryInfo history;
    private XLMMCartInfo mmcart;
    private XLGatherInfo gather;
    private XLToxicityInfo toxicity;
    private XLCreatePhysiqueInfo physique;
    private XLInspectInfo inspect;
    private XLCartInfo cart;
    private XLLabInfo lab;

    /**
     * Leaves all nine sections null, so a section that is never set stays null and its reference
     * must be checked before its fields are read.
     */
    public XLCreateParamInfo() {
    }

    public XLCartInfo getCart() {
        return cart;
    }

    public XLGatherInfo getGather() {
        return gather;
    }

    public XLCreateHistoryInfo getHistory() {
        return history;
    }

    public XLInspectInfo getInspect() {
        return inspect;
    }

    public int getItemId() {
        return itemId;
    }

    public XLLabInfo getLab() {
        return lab;
    }

    public XLMMCartInfo getMmcart() {
        return mmcart;
    }

    public XLCreatePatientInfo getPatient() {
        return patient;
    }

    public XLCreatePhysiqueInfo getPhysique() {
        return physique;
    }

    public XLToxicityInfo getToxicity() {
        return toxicity;
    }

    public void setCart(XLCartInfo cart) {
        this.cart = cart;
    }

    public void setGather(XLGatherInfo gather) {
        this.gather = gather;
    }

    public void setHistory(XLCreateHistoryInfo history) {
        this.history = history;
    }

    public void setInspect(XLInspectInfo inspect) {
        this.inspect = inspect;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setLab(XLLabInfo lab) {
        this.lab = lab;
    }

    public void setMmcart(XLMMCartInfo mmcart) {
        this.mmcart = mmcart;
    }

    public void setPatient(XLCreatePatientInfo patient) {
        this.patient = patient;
    }

    public void setPhysique(XLCreatePhysiqueInfo physique) {
        this.physique = physique;
    }

    public void setToxicity(XLToxicityInfo toxicity) {
        this.toxicity = toxicity;
    }

    /**
     * Every section prints through its own toString. An unset section shows as null, so the log
     * line shows which parts were never filled.
     */
    @Override
    public String toString() {
        return "XLCreateParamInfo{" +
                "itemId=" + itemId +
                ", patient=" + patient +
                ", history=" + history +
                ", mmcart=" + mmcart +
                ", gather=" + gather +
                ", toxicity=" + toxicity +
                ", physique=" + physique +
                ", inspect=" + inspect +
                ", cart=" + cart +
                ", lab=" + lab +
                '}';
    }
}
