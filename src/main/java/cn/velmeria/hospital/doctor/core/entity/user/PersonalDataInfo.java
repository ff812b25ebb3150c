/*
 * Holds one personal material of a doctor: the material name, the file name, the owning doctor's
 * int id and the insert time text. All four are read-only and printed by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Personal data of the doctor: a material uploaded and registered for a doctor.
 */
public class PersonalDataInfo implements Serializable {

    @JsonField("material_name")
    private String materialName;
    /**
     * fileName holds only a name; unlike TrainDailyFile, this class keeps no URL or path for the
     * file.
     */
    @JsonField("file_name")
    private String fileName;
    /**
     * doctorId is a primitive int and reads 0 when it was never set.
     */
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("insert_dt")
    private String insertDt;

    public String getMaterialName() {
        return materialName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        return "PersonalDataInfo{" +
                "materialName='" + materialName + '\'' +
                ", fileName='" + fileName + '\'' +
                ", doctorId=" + doctorId +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
