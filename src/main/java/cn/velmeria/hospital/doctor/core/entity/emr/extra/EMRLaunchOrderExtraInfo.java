/*
 * Wraps one DoctorBaseInfo reference; the getter hands back the very object passed to the setter,
 * or null if the setter was never called.
 */
package cn.velmeria.hospital.doctor.core.entity.emr.extra;

import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;

import java.io.Serializable;

public class EMRLaunchOrderExtraInfo implements Serializable {

    private DoctorBaseInfo doctorBaseInfo;


    public EMRLaunchOrderExtraInfo() {
    }

    public DoctorBaseInfo getDoctorBaseInfo() {
        return doctorBaseInfo;
    }

    public void setDoctorBaseInfo(DoctorBaseInfo doctorBaseInfo) {
        this.doctorBaseInfo = doctorBaseInfo;
    }
}
