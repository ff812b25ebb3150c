/*
 * Carries one training log entry: who wrote it, the placement and period ids it belongs to, the
 * comment and score it received, and any attached files. Each field is tagged with its @JsonField
 * key and reached only through a plain getter and setter, while toString prints every field. Ids
 * are kept as Strings and type, comment flag and authority as ints, so no conversion between them
 * happens in this class.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 培训日志
 */

public class TrainDaily {

    /**
     * cmtDt, cmtDesc, cmtScore, isCmt and cmtAuth all concern the comment, but nothing here keeps
     * them consistent; isCmt can be 0 while a score and description are set.
     */
    @JsonField("cmt_dt")
    private String cmtDt;
    @JsonField("student_name")
    private String studentName;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("avater_url")
    private String avaterUrl;
    @JsonField("period_id")
    private String periodId;
    @JsonField("cmt_desc")
    private String cmtDesc;
    @JsonField("content")
    private String content;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("learn_type_str")
    private String learnTypeStr;
    /**
     * Id fields are Strings, so compare them with equals; "7" and "07" count as different ids
     * here.
     */
    @JsonField("learn_id")
    private String learnId;
    @JsonField("place_id")
    private String placeId;
    @JsonField("pt_id")
    private String ptId;
    @JsonField("student_id")
    private String studentId;
    @JsonField("is_cmt")
    private int isCmt;
    /**
     * insertDtYmdhi is supplied separately from insertDt and neither is derived from the other, so
     * updating one through its setter leaves the other unchanged.
     */
    @JsonField("insert_dt_ymdhi")
    private String insertDtYmdhi;
    /**
     * learnType and learnTypeStr are set independently, with no mapping between the number and the
     * text in this class.
     */
    @JsonField("learn_type")
    private int learnType;
    @JsonField("teacher_uid")
    private String teacherUid;
    /**
     * cmtScore is a float, so a whole score prints with a trailing .0; for example, 4f appears as
     * cmtScore=4.0 in toString.
     */
    @JsonField("cmt_score")
    private float cmtScore;
    @JsonField("cmt_auth")
    private int cmtAuth;
    @JsonField("teacher_name")
    private String teacherName;

    /**
     * List of TrainDailyFile entries, null until set and held by reference, so changes made
     * through getFile show up in this entry.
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

    public String getTeacherName() {
        return teacherName;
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

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    @Override
    public String toString() {
        // Built by concatenation, so a null string field prints as the word null inside its quotes
        // (studentName='null') and file prints through List.toString, which calls each element's
        // toString; all 21 fields appear, in an order that differs from their declaration.
        return "TrainDaily{" +
                "learnId='" + learnId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", learnType=" + learnType +
                ", content='" + content + '\'' +
                ", teacherUid='" + teacherUid + '\'' +
                ", teacherName='" + teacherName + '\'' +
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
                ", file=" + file +
                '}';
    }
}
