/*
 * Event carrying one int medical id, fixed at construction and exposed only through its getter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

public class DRUpdPatientInfoEvent {

    private int medicalId;

    public DRUpdPatientInfoEvent(int medicalId) {
        this.medicalId = medicalId;
    }

    public int getMedicalId() {
        return medicalId;
    }
}
