/*
 * Short read-only form of a handling record as held in EMRMedicalInfo's handle_list. It has the
 * nine keys shared with EMRHandleDetailInfo plus the recorder's id, name, hospital and department.
 * It carries none of the detail class's text fields or nested lists, and its getters return fields
 * as they are.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class EMRMedicalHandleInfo implements Serializable {

    @JsonField("handle_id")
    private int handleId;
    @JsonField("handle_type")
    private int handleType;
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_id")
    private int patientId;
    @JsonField("cure_type")
    private int cureType;
    @JsonField("diag_accord")
    private int diagAccord;
    @JsonField("treat_accord")
    private int treatAccord;
    @JsonField("is_delete")
    private int isDelete;
    /**
     * The Java field keeps the key's underscore spelling, so its getter is getInsert_dt rather
     * than getInsertDt as in the other classes; callers must use that name.
     */
    @JsonField("insert_dt")
    private String insert_dt;
    @JsonField("record_uid")
    private int recordUid;
    @JsonField("record_uname")
    private String recordUname;
    /**
     * Hospital and department arrive as names only; unlike EMRHandleDetailInfo there are no
     * matching id fields.
     */
    @JsonField("record_hospital")
    private String recordHospital;
    @JsonField("record_department")
    private String recordDepartment;

    public int getCureType() {
        return cureType;
    }

    public int getDiagAccord() {
        return diagAccord;
    }

    public int getHandleId() {
        return handleId;
    }

    public int getHandleType() {
        return handleType;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getRecordDepartment() {
        return recordDepartment;
    }

    public String getRecordHospital() {
        return recordHospital;
    }

    public int getRecordUid() {
        return recordUid;
    }

    public String getRecordUname() {
        return recordUname;
    }

    public int getTreatAccord() {
        return treatAccord;
    }

    /**
     * The printed label is EMRHandleInfo, not the class name, so log searches for this type should
     * look for that label.
     */
    @Override
    public String toString() {
        return "EMRHandleInfo{" +
                "handleId=" + handleId +
                ", handleType=" + handleType +
                ", medicalId=" + medicalId +
                ", patientId=" + patientId +
                ", cureType=" + cureType +
                ", diagAccord=" + diagAccord +
                ", treatAccord=" + treatAccord +
                ", isDelete=" + isDelete +
                ", insert_dt='" + insert_dt + '\'' +
                ", recordUid=" + recordUid +
                ", recordUname='" + recordUname + '\'' +
                ", recordHospital='" + recordHospital + '\'' +
                ", recordDepartment='" + recordDepartment + '\'' +
                '}';
    }
}
