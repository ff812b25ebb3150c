/*
 * Holds one discharge order (出院医嘱) of a medical record as a read-only set of values. Each private
 * field is bound by its @JsonField annotation to a snake_case key. The class has only getters and
 * toString, with no setters or constructor arguments, so callers cannot change a value once the
 * object exists. The order's life is spread over separate field groups: the issuer (audit_*), the
 * executor (exec_*) and the canceller (cancel_*). Every time is kept as a plain String, so nothing
 * here parses dates or handles time zones.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 出院医嘱实体类
 */
public class EMRMedicalSuggestInfo implements Serializable {

    @JsonField("content")
    private String content;                        //内容
    /**
     * suggestId identifies this order. medicalId links it to its record; the same medical_id key
     * appears in EMRPatientInfo, EMRMedicalSurgeryInfo and EMRPatientCreateInfo, so records can be
     * matched across these classes.
     */
    @JsonField("suggest_id")
    private int suggestId;                        //出院建议ID
    /**
     * execState is a bare int with no constants or range check in this class. Until it is set it
     * holds the int default 0, and the class gives 0 no meaning of its own.
     */
    @JsonField("exec_state")
    private int execState;                        //执行状态
    @JsonField("medical_id")
    private int medicalId;                        //病历ID
    @JsonField("dep_id")
    private int depId;                            //开单科室ID
    @JsonField("dep_name")
    private String depName;                        //开单科室名称
    /**
     * auditUid, like the other *Uid and *Id int fields, starts at 0, while every String field here
     * starts as null. A getter on an unfilled object therefore returns 0 or null, never an empty
     * string.
     */
    @JsonField("audit_uid")
    private int auditUid;                        //开单人ID
    @JsonField("audit_uname")
    private String auditUname;                    //开单人名字
    @JsonField("audit_hospital_name")
    private String auditHospitalName;            //开单人医院

    /**
     * Although this getter sits among the field declarations, member order in a Java class has no
     * effect on behaviour. auditDepartmentName below is bound and read exactly like the other
     * fields.
     */
    public String getAuditHospitalName() {
        return auditHospitalName;
    }

    /**
     * 开单人科室
     */
    @JsonField("audit_department_name")
    private String auditDepartmentName;
    @JsonField("audit_dt")
    private String auditDt;                        //开单时间
    @JsonField("exec_dep_id")
    private int execDepId;                        //执行人科室ID
    @JsonField("exec_dep_name")
    private String execDepName;                    //执行人科室名称
    @JsonField("exec_dt")
    private String execDt;                        //执行时间
    /**
     * The cancel_* group (uid, name, time) stands apart from exec_*, and nothing in this class
     * stops both groups from being filled at once. Callers must decide for themselves which state
     * an order is in.
     */
    @JsonField("cancel_uid")
    private int cancelUid;                    //取消操作人ID
    @JsonField("cancel_uname")
    private String cancelUname;                        //取消操作人名字
    @JsonField("cancel_dt")
    private String cancelDt;                        //取消时间
    /**
     * ext is an opaque String; this class neither parses it nor checks its format.
     */
    @JsonField("ext")
    private String ext;                            //扩展信息
    @JsonField("insert_dt")
    private String insertDt;                        //插入时间


    public String getAuditDepartmentName() {
        return auditDepartmentName;
    }

    public String getAuditDt() {
        return auditDt;
    }

    public int getAuditUid() {
        return auditUid;
    }

    public String getAuditUname() {
        return auditUname;
    }

    public String getCancelDt() {
        return cancelDt;
    }

    public int getCancelUid() {
        return cancelUid;
    }

    public String getCancelUname() {
        return cancelUname;
    }

    public String getContent() {
        return content;
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public int getExecDepId() {
        return execDepId;
    }

    public String getExecDepName() {
        return execDepName;
    }

    public String getExecDt() {
        return execDt;
    }

    public int getExecState() {
        return execState;
    }

    public String getExt() {
        return ext;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getSuggestId() {
        return suggestId;
    }

    /**
     * Prints every field except that auditHospitalName and auditDepartmentName come last, not in
     * declaration order. String values are wrapped in single quotes, and a null String prints as
     * null because Java string concatenation turns null into "null".
     */
    @Override
    public String toString() {
        return "EMRMedicalSuggestInfo{" +
                "suggestId=" + suggestId +
                ", medicalId=" + medicalId +
                ", content='" + content + '\'' +
                ", depId=" + depId +
                ", depName='" + depName + '\'' +
                ", auditUid=" + auditUid +
                ", auditUname='" + auditUname + '\'' +
                ", auditDt='" + auditDt + '\'' +
                ", execDepId=" + execDepId +
                ", execDepName='" + execDepName + '\'' +
                ", execDt='" + execDt + '\'' +
                ", execState=" + execState +
                ", cancelUid=" + cancelUid +
                ", cancelUname='" + cancelUname + '\'' +
                ", cancelDt='" + cancelDt + '\'' +
                ", ext='" + ext + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", auditHospitalName='" + auditHospitalName + '\'' +
                ", auditDepartmentName='" + auditDepartmentName + '\'' +
                '}';
    }
}
