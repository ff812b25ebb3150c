/*
 * Carries three check results, mm, crab and lkhl, each an XLBaseCheckInfo under the @JsonField key
 * of the same name, with plain getters and setters. The class does not declare Serializable
 * itself, unlike XLInspectInfo, XLLabInfo and XLToxicityInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class XLMMCartInfo {
    @JsonField("mm")
    private XLBaseCheckInfo mm;
    @JsonField("crab")
    private XLBaseCheckInfo crab;
    @JsonField("lkhl")
    private XLBaseCheckInfo lkhl;

    public XLBaseCheckInfo getCrab() {
        return crab;
    }

    public XLBaseCheckInfo getLkhl() {
        return lkhl;
    }

    public XLBaseCheckInfo getMm() {
        return mm;
    }

    public void setCrab(XLBaseCheckInfo crab) {
        this.crab = crab;
    }

    public void setLkhl(XLBaseCheckInfo lkhl) {
        this.lkhl = lkhl;
    }

    public void setMm(XLBaseCheckInfo mm) {
        this.mm = mm;
    }

    /**
     * A null entry prints as the word null.
     */
    @Override
    public String toString() {
        return "XLMMCartInfo{" +
                "mm=" + mm +
                ", crab=" + crab +
                ", lkhl=" + lkhl +
                '}';
    }
}
