/*
 * Event wrapping one int medical id, fixed at construction because the class has no setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

public class EMRUpdPatientListEvent {

    private int medicalId;

    public EMRUpdPatientListEvent(int medicalId) {
        this.medicalId = medicalId;
    }

    public int getMedicalId() {
        return medicalId;
    }
}
