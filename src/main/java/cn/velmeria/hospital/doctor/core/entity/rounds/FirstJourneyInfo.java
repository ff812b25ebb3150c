/*
 * Holds a patient's name, gender and age as strings from patient_name, gender and age through
 * @JsonField; getters only, and toString prints all three.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Patient information of a first visit.
 */
public class FirstJourneyInfo implements Serializable {

    @JsonField("patient_name")
    private String patientName;
    /**
     * gender is a string here, unlike the int gender of AuditPreProjectItem, so the two do not
     * compare directly.
     */
    @JsonField("gender")
    private String gender;
    @JsonField("age")
    private String age;

    public String getPatientName() {
        return patientName;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    @Override
    public String toString() {
        return "FirstJourneyInfo{" +
                "patientName='" + patientName + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                '}';
    }
}
