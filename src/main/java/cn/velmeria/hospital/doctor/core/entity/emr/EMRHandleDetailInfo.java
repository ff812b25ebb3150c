/*
 * Flat read-only view of one handling record in full. It holds the nine keys it shares with
 * EMRHandleDetailInfo's short form EMRMedicalHandleInfo (handle_id through insert_dt), plus
 * free-text description fields, names and ids of the people involved, hospital and department
 * names, and two nested lists. Every field is bound to a snake_case key through @JsonField and
 * read by a getter with no logic, so the class does no validation or conversion. Numeric codes
 * such as cureType sit beside *_desc text fields, and callers choose which to show.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

public class EMRHandleDetailInfo implements Serializable {
    /**
     * Key of this record; as an int, an absent handle_id reads as 0.
     */
    @JsonField("handle_id")
    private int handleId;
    /**
     * Raw code with no constants or enum defined here, so any valid range is set outside this
     * class.
     */
    @JsonField("handle_type")
    private int handleType;
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_id")
    private int patientId;
    /**
     * Numeric code whose text form arrives separately as cure_type_desc below. The class never
     * derives one from the other, so the two can disagree if only one is sent.
     */
    @JsonField("cure_type")
    private int cureType;
    /**
     * Code form of diag_accord_desc; as with cureType, the text is not computed from it.
     */
    @JsonField("diag_accord")
    private int diagAccord;
    /**
     * Code form of treat_accord_desc, kept apart from it in the same way.
     */
    @JsonField("treat_accord")
    private int treatAccord;
    /**
     * An int flag, not a boolean; nothing in this class acts on it, so callers must check it
     * themselves.
     */
    @JsonField("is_delete")
    private int isDelete;
    /**
     * Raw String; no date parsing or time zone handling happens here, and the same holds for
     * wardDt, signDt and followDt.
     */
    @JsonField("insert_dt")
    private String insertDt;
    //会诊结论分类
    @JsonField("cure_type_desc")
    private String cureTypeDesc;
    /**与书写病历时诊断的符合度*/
    @JsonField("diag_accord_desc")
    private String diagAccordDesc;
    /**与书写病历时治疗的符合度*/
    @JsonField("treat_accord_desc")
    private String treatAccordDesc;
    /**病情摘要描述*/
    @JsonField("patient_illness")
    private String patientIllness;
    /**诊疗意见描述*/
    @JsonField("advice_desc")
    private String adviceDesc;
    /**辅助诊疗描述*/
    @JsonField("auxiliary_desc")
    private String auxiliaryDesc;
    /**诊断名称*/
    @JsonField("diag_name")
    private String diagName;
    /**诊疗经过*/
    @JsonField("diag_process")
    private String diagProcess;
    /**诊疗经过描述*/
    @JsonField("process_desc")
    private String processDesc;
    /**会诊申请细节*/
    @JsonField("consult_appeal")
    private String consultAppeal;
    /**申请人姓名*/
    @JsonField("apply_uname")
    private String applyUname;
    /**查房情况描述*/
    @JsonField("ward_desc")
    private String wardDesc;
    /**查房时间*/
    @JsonField("ward_dt")
    private String wardDt;
    /**记录人*/
    @JsonField("record_uname")
    private String recordUname;
    /**主诊医师*/
    @JsonField("attend_uname")
    private String attendUname;
    /**主任医师*/
    @JsonField("direc_uname")
    private String direcUname;
    /**首次接诊时间*/
    @JsonField("sign_dt")
    private String signDt;
    /**首次随访时间*/
    @JsonField("follow_dt")
    private String followDt;
    /**随访医师*/
    @JsonField("follow_uname")
    private String followUname;
    /**医生姓名*/
    @JsonField("doctor_name")
    private String doctorName;
    /**医院名称*/
    @JsonField("doctor_hospital_name")
    private String doctorHospitalName;
    /**科室名称*/
    @JsonField("doctor_department_name")
    private String doctorDepartmentName;
    /**转诊意见*/
    @JsonField("plan_desc")
    private String  planDesc;
    /**申请医师id*/
    @JsonField("apply_uid")
    private int applyUid;
    /**记录人id*/
    @JsonField("record_uid")
    private int recordUid;
    /**
     * Id of the person named in attendUname; the two are separate keys and nothing checks that
     * they agree.
     */
    @JsonField("attend_uid")
    private int attendUid;
    /**
     * Id paired with direcUname, unchecked in the same way.
     */
    @JsonField("direc_uid")
    private int direcUid;
    /**
     * follow_id and follow_uid are two separate keys kept side by side. The class does not relate
     * them, so read the one the caller needs.
     */
    @JsonField("follow_id")
    private int followId;
    @JsonField("follow_uid")
    private int followUid;
    /**
     * Read from doctor_id. It shares the doctor_ prefix with the name, hospital and department
     * fields around it, but nothing ties them together in code.
     */
    @JsonField("doctor_id")
    private int doctorId;
    /**医院id*/
    @JsonField("doctor_hospital_id")
    private int doctorHospitalId;
    /**科室部门id*/
    @JsonField("doctor_department_id")
    private int doctorDepartmentId;
    /**申请医院*/
    @JsonField("apply_hospital_name")
    private String applyHospitalName;
    /**申请科室*/
    @JsonField("apply_department_name")
    private String applyDepartmentName;
    /**
     * The Java name and the key differ (suggestInfoList vs suggest_list); the annotation string,
     * not the field name, is what names the key, so renaming the field leaves the key unchanged.
     */
    @JsonField("suggest_list")
    private List<EMRSuggestInfo> suggestInfoList;
    /**
     * Null when absent rather than an empty list, as with suggestInfoList. The getters return this
     * same list object, so a caller that changes it changes this record.
     */
    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> materialList;

    public String getAdviceDesc() {
        return adviceDesc;
    }

    public String getApplyDepartmentName() {
        return applyDepartmentName;
    }

    public String getApplyHospitalName() {
        return applyHospitalName;
    }

    public int getApplyUid() {
        return applyUid;
    }

    public String getApplyUname() {
        return applyUname;
    }

    public int getAttendUid() {
        return attendUid;
    }

    public String getAttendUname() {
        return attendUname;
    }

    public String getAuxiliaryDesc() {
        return auxiliaryDesc;
    }

    public String getConsultAppeal() {
        return consultAppeal;
    }

    public int getCureType() {
        return cureType;
    }

    public String getCureTypeDesc() {
        return cureTypeDesc;
    }

    public int getDiagAccord() {
        return diagAccord;
    }

    public String getDiagAccordDesc() {
        return diagAccordDesc;
    }

    public String getDiagName() {
        return diagName;
    }

    public String getDiagProcess() {
        return diagProcess;
    }

    public int getDirecUid() {
        return direcUid;
    }

    public String getDirecUname() {
        return direcUname;
    }

    public int getDoctorDepartmentId() {
        return doctorDepartmentId;
    }

    public String getDoctorDepartmentName() {
        return doctorDepartmentName;
    }

    public int getDoctorHospitalId() {
        return doctorHospitalId;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getFollowDt() {
        return followDt;
    }

    public int getFollowId() {
        return followId;
    }

    public int getFollowUid() {
        return followUid;
    }

    public String getFollowUname() {
        return followUname;
    }

    public int getHandleId() {
        return handleId;
    }

    public int getHandleType() {
        return handleType;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public List<AuxiliaryMaterialInfo> getMaterialList() {
        return materialList;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public int getRecordUid() {
        return recordUid;
    }

    public String getRecordUname() {
        return recordUname;
    }

    public String getSignDt() {
        return signDt;
    }

    public List<EMRSuggestInfo> getSuggestInfoList() {
        return suggestInfoList;
    }

    public int getTreatAccord() {
        return treatAccord;
    }

    public String getTreatAccordDesc() {
        return treatAccordDesc;
    }

    public String getWardDesc() {
        return wardDesc;
    }

    public String getWardDt() {
        return wardDt;
    }

    /**
     * Builds one line with every field in declaration order. Strings are quoted with single quotes
     * and a null prints as null. The two lists print through their own toString, so EMRSuggestInfo
     * and AuxiliaryMaterialInfo entries appear inline. Patient text such as patientIllness is
     * included in full wherever this output is logged.
     */
    @Override
    public String toString() {
        return "EMRHandleDetailInfo{" +
                "handleId=" + handleId +
                ", handleType=" + handleType +
                ", medicalId=" + medicalId +
                ", patientId=" + patientId +
                ", cureType=" + cureType +
                ", diagAccord=" + diagAccord +
                ", treatAccord=" + treatAccord +
                ", isDelete=" + isDelete +
                ", insertDt='" + insertDt + '\'' +
                ", cureTypeDesc='" + cureTypeDesc + '\'' +
                ", diagAccordDesc='" + diagAccordDesc + '\'' +
                ", treatAccordDesc='" + treatAccordDesc + '\'' +
                ", patientIllness='" + patientIllness + '\'' +
                ", adviceDesc='" + adviceDesc + '\'' +
                ", auxiliaryDesc='" + auxiliaryDesc + '\'' +
                ", diagName='" + diagName + '\'' +
                ", diagProcess='" + diagProcess + '\'' +
                ", processDesc='" + processDesc + '\'' +
                ", consultAppeal='" + consultAppeal + '\'' +
                ", applyUname='" + applyUname + '\'' +
                ", wardDesc='" + wardDesc + '\'' +
                ", wardDt='" + wardDt + '\'' +
                ", recordUname='" + recordUname + '\'' +
                ", attendUname='" + attendUname + '\'' +
                ", direcUname='" + direcUname + '\'' +
                ", signDt='" + signDt + '\'' +
                ", followDt='" + followDt + '\'' +
                ", followUname='" + followUname + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorHospitalName='" + doctorHospitalName + '\'' +
                ", doctorDepartmentName='" + doctorDepartmentName + '\'' +
                ", planDesc='" + planDesc + '\'' +
                ", applyUid=" + applyUid +
                ", recordUid=" + recordUid +
                ", attendUid=" + attendUid +
                ", direcUid=" + direcUid +
                ", followId=" + followId +
                ", followUid=" + followUid +
                ", doctorId=" + doctorId +
                ", doctorHospitalId=" + doctorHospitalId +
                ", doctorDepartmentId=" + doctorDepartmentId +
                ", applyHospitalName='" + applyHospitalName + '\'' +
                ", applyDepartmentName='" + applyDepartmentName + '\'' +
                ", suggestInfoList=" + suggestInfoList +
                ", materialList=" + materialList +
                '}';
    }
}
