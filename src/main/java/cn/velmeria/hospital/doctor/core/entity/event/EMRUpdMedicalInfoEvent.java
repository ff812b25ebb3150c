/*
 * Event carrying one int medical id, set in the constructor and read through getMedicalId.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

public class EMRUpdMedicalInfoEvent {

    private int medicalId;

    public EMRUpdMedicalInfoEvent(int medicalId) {
        this.medicalId = medicalId;
    }

    public int getMedicalId() {
        return medicalId;
    }
}
