/*
 * Carries one referral of a patient's medical record between doctors. Each side, sender and
 * receiver, is given as user, department and hospital ids plus display names, along with a
 * description, two time strings and attached materials. The private fields are only read here,
 * through one getter each and toString; nothing in the class sets them or checks that a name
 * matches its id.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 图文问诊病历转诊信息
 */

public class EMRReferInfo implements Serializable {

    /**
     * Fields have no setters or constructor, so outside of reflection they keep Java defaults; a
     * missing refer_id reads back as 0, which the getter cannot tell apart from a real 0.
     */
    @JsonField("refer_id")
    private int referId;

    @JsonField("medical_id")
    private int medicalId;

    @JsonField("patient_id")
    private int patientId;

    @JsonField("refer_dt")
    private String referDt;

    @JsonField("refer_desc")
    private String referDesc;

    /**
     * The refer* ids from here describe the sending side and the recv* ids describe the receiving
     * side; the matching name strings come later, under refer_doctor_name, recv_doctor_name and
     * their siblings.
     */
    @JsonField("refer_uid")
    private int referUid;

    @JsonField("refer_dep_id")
    private int referDepId;

    @JsonField("refer_hos_id")
    private int referHosId;

    @JsonField("recv_uid")
    private int recvUid;

    @JsonField("recv_dep_id")
    private int recvDepId;

    @JsonField("recv_hos_id")
    private int recvHosId;

    /**
     * This one field keeps the snake_case key as its Java name, so its getter is getInsert_dt
     * rather than the camelCase form the other getters use.
     */
    @JsonField("insert_dt")
    private String insert_dt;

    @JsonField("refer_doctor_name")
    private String referDoctorName;

    @JsonField("refer_hospital")
    private String referHospital;

    @JsonField("refer_department")
    private String referDepartment;

    @JsonField("recv_doctor_name")
    private String recvDoctorName;

    @JsonField("recv_hospital")
    private String recvHospital;

    @JsonField("recv_department")
    private String recvDepartment;

    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> materialList;

    public String getInsert_dt() {
        return insert_dt;
    }

    /**
     * Hands out the stored list itself, so edits by a caller show up in this record and in later
     * toString output.
     */
    public List<AuxiliaryMaterialInfo> getMaterialList() {
        return materialList;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getPatientId() {
        return patientId;
    }

    public int getRecvDepId() {
        return recvDepId;
    }

    public String getRecvDepartment() {
        return recvDepartment;
    }

    public String getRecvDoctorName() {
        return recvDoctorName;
    }

    public int getRecvHosId() {
        return recvHosId;
    }

    public String getRecvHospital() {
        return recvHospital;
    }

    public int getRecvUid() {
        return recvUid;
    }

    public int getReferDepId() {
        return referDepId;
    }

    public String getReferDepartment() {
        return referDepartment;
    }

    public String getReferDesc() {
        return referDesc;
    }

    public String getReferDoctorName() {
        return referDoctorName;
    }

    public String getReferDt() {
        return referDt;
    }

    public int getReferHosId() {
        return referHosId;
    }

    public String getReferHospital() {
        return referHospital;
    }

    public int getReferId() {
        return referId;
    }

    public int getReferUid() {
        return referUid;
    }

    /**
     * String fields are wrapped in single quotes even when null, so an unset recvHospital prints
     * as recvHospital='null'; ids print bare, for example referId=0.
     */
    @Override
    public String toString() {
        return "EMRReferInfo{" +
                "referId=" + referId +
                ", medicalId=" + medicalId +
                ", patientId=" + patientId +
                ", referDt='" + referDt + '\'' +
                ", referDesc='" + referDesc + '\'' +
                ", referUid=" + referUid +
                ", referDepId=" + referDepId +
                ", referHosId=" + referHosId +
                ", recvUid=" + recvUid +
                ", recvDepId=" + recvDepId +
                ", recvHosId=" + recvHosId +
                ", insert_dt='" + insert_dt + '\'' +
                ", referDoctorName='" + referDoctorName + '\'' +
                ", referHospital='" + referHospital + '\'' +
                ", referDepartment='" + referDepartment + '\'' +
                ", recvDoctorName='" + recvDoctorName + '\'' +
                ", recvHospital='" + recvHospital + '\'' +
                ", recvDepartment='" + recvDepartment + '\'' +
                ", materialList=" + materialList +
                '}';
    }
}
