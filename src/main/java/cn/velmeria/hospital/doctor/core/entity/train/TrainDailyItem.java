/*
 * Carries one training log entry with every key TrainDaily has, plus teacher_hospital. The class
 * implements Serializable, so an instance can be written through Java object serialization. Each
 * field is tagged with its @JsonField key and has only a plain getter and setter, and toString
 * prints all of them.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including the file list, so each
 * TrainDailyFile in it must be serializable at run time or writing throws
 * NotSerializableException.
 */
public class TrainDailyItem implements Serializable {

    @JsonField("learn_id")
    private String learnId;
    @JsonField("student_id")
    private String studentId;
    @JsonField("pt_id")
    private String ptId;
    @JsonField("period_id")
    private String periodId;
    @JsonField("place_id")
    private String placeId;
    @JsonField("learn_type")
    private int learnType;
    @JsonField("content")
    private String content;
    @JsonField("teacher_uid")
    private String teacherUid;
    /**
     * teacherHospital is the one key this class has beyond TrainDaily, and toString prints it last
     * before the file list.
     */
    @JsonField("teacher_hospital")
    private String teacherHospital;
    @JsonField("is_cmt")
    private int isCmt;
    @JsonField("cmt_desc")
    private String cmtDesc;
    /**
     * Scores are floats, so 3.5f is kept exactly but a value such as 0.1 is stored approximately;
     * compare scores with a tolerance rather than ==.
     */
    @JsonField("cmt_score")
    private float cmtScore;
    @JsonField("cmt_dt")
    private String cmtDt;
    /**
     * insertDt and insertDtYmdhi are set independently, and neither is derived from the other.
     */
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("learn_type_str")
    private String learnTypeStr;
    @JsonField("insert_dt_ymdhi")
    private String insertDtYmdhi;
    @JsonField("student_name")
    private String studentName;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("avater_url")
    private String avaterUrl;
    @JsonField("cmt_auth")
    private int cmtAuth;
    /**
     * The field behind key teacher_name is teacheName, so its accessors are getTeacheName and
     * setTeacheName; code copying data from a TrainDaily must call these rather than looking for
     * getTeacherName here.
     */
    @JsonField("teacher_name")
    private String teacheName;
    /**
     * Held by reference and null until set, so check it before iterating.
     */
    @JsonField("file")
    private List<TrainDailyFile> file;

    public String getAvaterUrl() {
        return avaterUrl;
    }

    public int getCmtAuth() {
        return cmtAuth;
    }

    public String getCmtDesc() {
        return cmtDesc;
    }

    public String getCmtDt() {
        return cmtDt;
    }

    public float getCmtScore() {
        return cmtScore;
    }

    public String getContent() {
        return content;
    }

    public List<TrainDailyFile> getFile() {
        return file;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getInsertDtYmdhi() {
        return insertDtYmdhi;
    }

    public int getIsCmt() {
        return isCmt;
    }

    public String getLearnId() {
        return learnId;
    }

    public int getLearnType() {
        return learnType;
    }

    public String getLearnTypeStr() {
        return learnTypeStr;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPtId() {
        return ptId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTeacheName() {
        return teacheName;
    }

    public String getTeacherHospital() {
        return teacherHospital;
    }

    public String getTeacherUid() {
        return teacherUid;
    }

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public void setCmtAuth(int cmtAuth) {
        this.cmtAuth = cmtAuth;
    }

    public void setCmtDesc(String cmtDesc) {
        this.cmtDesc = cmtDesc;
    }

    public void setCmtDt(String cmtDt) {
        this.cmtDt = cmtDt;
    }

    public void setCmtScore(float cmtScore) {
        this.cmtScore = cmtScore;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile(List<TrainDailyFile> file) {
        this.file = file;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setInsertDtYmdhi(String insertDtYmdhi) {
        this.insertDtYmdhi = insertDtYmdhi;
    }

    public void setIsCmt(int isCmt) {
        this.isCmt = isCmt;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    public void setLearnType(int learnType) {
        this.learnType = learnType;
    }

    public void setLearnTypeStr(String learnTypeStr) {
        this.learnTypeStr = learnTypeStr;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTeacheName(String teacheName) {
        this.teacheName = teacheName;
    }

    public void setTeacherHospital(String teacherHospital) {
        this.teacherHospital = teacherHospital;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    @Override
    public String toString() {
        // Concatenates all 22 fields, with null strings shown as 'null' inside quotes; the file
        // list text depends on each TrainDailyFile's own toString.
        return "TrainDailyItem{" +
                "learnId='" + learnId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", learnType=" + learnType +
                ", content='" + content + '\'' +
                ", teacherUid='" + teacherUid + '\'' +
                ", isCmt=" + isCmt +
                ", cmtDesc='" + cmtDesc + '\'' +
                ", cmtScore=" + cmtScore +
                ", cmtDt='" + cmtDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", learnTypeStr='" + learnTypeStr + '\'' +
                ", insertDtYmdhi='" + insertDtYmdhi + '\'' +
                ", studentName='" + studentName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", avaterUrl='" + avaterUrl + '\'' +
                ", cmtAuth=" + cmtAuth +
                ", teacheName='" + teacheName + '\'' +
                ", teacherHospital='" + teacherHospital + '\'' +
                ", file=" + file +
                '}';
    }
}
