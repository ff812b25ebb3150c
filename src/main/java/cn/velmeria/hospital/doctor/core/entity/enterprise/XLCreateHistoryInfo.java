/*
 * Holds the history part of a record as three XLBaseCheckInfo sections stored under the keys
 * personal, family and treat. Each section carries its own date, description and file. The
 * constructor creates none of them, so each section is null until it is set.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 病历正文内容
 */
public class XLCreateHistoryInfo implements Serializable {
    @JsonField("personal")
    private XLBaseCheckInfo personal;
    @JsonField("family")
    private XLBaseCheckInfo family;
    @JsonField("treat")
    private XLBaseCheckInfo treat;

    public XLCreateHistoryInfo() {
    }

    /**
     * Callers should check for null before reading date or desc, because a section that was never
     * set is null.
     */
    public XLBaseCheckInfo getFamily() {
        return family;
    }

    public XLBaseCheckInfo getPersonal() {
        return personal;
    }

    public XLBaseCheckInfo getTreat() {
        return treat;
    }

    public void setFamily(XLBaseCheckInfo family) {
        this.family = family;
    }

    public void setPersonal(XLBaseCheckInfo personal) {
        this.personal = personal;
    }

    public void setTreat(XLBaseCheckInfo treat) {
        this.treat = treat;
    }

    /**
     * A section that was never set prints as null. A set section prints in full through
     * XLBaseCheckInfo.toString.
     */
    @Override
    public String toString() {
        return "XLCreateHistoryInfo{" +
                "personal=" + personal +
                ", family=" + family +
                ", treat=" + treat +
                '}';
    }
}
