/*
 * Serializable wrapper around one DCGroupInfo reference, with a getter, a setter and a toString
 * that prints it.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise.extra;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCGroupInfo;

import java.io.Serializable;

public class YHBYGroupDetailExtraInfo implements Serializable {

    /**
     * Null until setDcGroupInfo is called; the getter returns the same reference that was passed
     * in.
     */
    private DCGroupInfo dcGroupInfo;

    public DCGroupInfo getDcGroupInfo() {
        return dcGroupInfo;
    }

    public void setDcGroupInfo(DCGroupInfo dcGroupInfo) {
        this.dcGroupInfo = dcGroupInfo;
    }

    @Override
    public String toString() {
        return "YHBYGroupDetailExtraInfo{" +
                "dcGroupInfo=" + dcGroupInfo +
                '}';
    }
}
