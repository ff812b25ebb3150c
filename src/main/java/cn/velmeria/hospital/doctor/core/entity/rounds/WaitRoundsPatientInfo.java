/*
 * Describes a patient waiting for rounds through read-only identity fields. Equality and hashing
 * rest on medicalId alone, so two instances with the same id count as one in sets, maps and list
 * lookups, whatever their other fields hold.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A patient waiting for rounds.
 */
public class WaitRoundsPatientInfo implements Serializable {

    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    /**
     * This field has the same trailing note and the same key, hospitaliza_id, as in
     * RoundsMedicalDetailsInfo.
     */
    @JsonField("hospitaliza_id")
    private String hospitalizaId; // 住院号
    @JsonField("attending_disease")
    private String attendingDisease;

    public int getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getHospitalizaId() {
        return hospitalizaId;
    }

    public String getAttendingDisease() {
        return attendingDisease;
    }

    /**
     * Two entries are the same patient when their medical ids match, so a selection handed
     * through an intent still finds its rows.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof returns false for null, so equals(null) is false without a separate check; an
        // instance of a subclass with the same id still counts as equal.
        if (!(o instanceof WaitRoundsPatientInfo)) {
            return false;
        }
        return medicalId == ((WaitRoundsPatientInfo) o).medicalId;
    }

    @Override
    public int hashCode() {
        // Returning medicalId keeps hashCode consistent with equals, since equal ids give equal
        // hashes; for example, id 42 hashes to 42.
        return medicalId;
    }

    @Override
    public String toString() {
        return "WaitRoundsPatientInfo{" +
                "medicalId=" + medicalId +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", age='" + age + '\'' +
                ", hospitalizaId='" + hospitalizaId + '\'' +
                ", attendingDisease='" + attendingDisease + '\'' +
                '}';
    }
}
