/*
 * Serializable holder for one DCProjectInfo reference, read and written through a plain getter and
 * setter, with toString printing that reference.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise.extra;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

import java.io.Serializable;

public class ECEnterpriseDescExtraInfo implements Serializable {

    /**
     * Null until setDcProjectInfo is called; the getter hands back the same reference that was
     * set.
     */
    private DCProjectInfo dcProjectInfo;

    public DCProjectInfo getDcProjectInfo() {
        return dcProjectInfo;
    }

    public void setDcProjectInfo(DCProjectInfo dcProjectInfo) {
        this.dcProjectInfo = dcProjectInfo;
    }

    @Override
    public String toString() {
        return "ECEnterpriseDescExtraInfo{" +
                "dcProjectInfo=" + dcProjectInfo +
                '}';
    }
}
