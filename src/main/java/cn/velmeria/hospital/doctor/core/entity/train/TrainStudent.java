/*
 * Holds one student record. It keeps ids for student, period, place and pt plus an int user id,
 * begin, end and insert times, name, hospital and avatar, text-valued score, ratio and day
 * figures, a dateSetAuth int, and a nested TrainDailyScore. Values come from the JSON keys named
 * in JsonField annotations and pass unchanged through getters and setters. It is neither
 * Parcelable nor Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainStudent {

    @JsonField(value = "student_id")
    private String studentId;
    @JsonField(value = "student_no")
    private String studentNo;
    @JsonField(value = "period_id")
    private String periodId;
    @JsonField(value = "place_id")
    private String placeId;
    @JsonField(value = "pt_id")
    private String ptId;
    /**
     * An int, while every other id here is a String, so comparing it with those ids needs a
     * conversion.
     */
    @JsonField(value = "user_id")
    private int userId;
    @JsonField(value = "begin_dt")
    private String beginDt;
    @JsonField(value = "end_dt")
    private String endDt;
    @JsonField(value = "state")
    private int state;
    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "student_name")
    private String studentName;
    @JsonField(value = "hospital_name")
    private String hospitalName;
    @JsonField(value = "avater_url")
    private String avaterUrl;
    /**
     * Kept as text, not a number; code that sorts or sums scores must parse it and handle null or
     * non-numeric values.
     */
    @JsonField(value = "avg_score")
    private String avgScore;//平均成绩分
    /**
     * Also text, stored as received with no parsing or range check.
     */
    @JsonField(value = "finish_ratio")
    private String finishRatio;//完成率
    @JsonField(value = "clock_day")
    private String clockDay;
    /**
     * A second form of the insert time under its own key; nothing here derives it from insertDt,
     * so the two can disagree.
     */
    @JsonField(value = "insert_dt_md")
    private String insertDtMd;
    /**
     * A raw int from date_set_auth, not checked or interpreted in this class.
     */
    @JsonField(value = "date_set_auth")
    private int dateSetAuth;
    /**
     * Filled from the stat key, so the Java name differs from the JSON key.
     */
    @JsonField(value = "stat")
    private TrainDailyScore trainDailyScore;

    /**
     * Starts with null strings and zero ints until setters run.
     */
    public TrainStudent() {
    }

    public String getAvaterUrl() {
        return avaterUrl;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public String getClockDay() {
        return clockDay;
    }

    public int getDateSetAuth() {
        return dateSetAuth;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getFinishRatio() {
        return finishRatio;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getInsertDtMd() {
        return insertDtMd;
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

    public int getState() {
        return state;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    /**
     * Returns the nested object as stored, null if it was never set.
     */
    public TrainDailyScore getTrainDailyScore() {
        return trainDailyScore;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setClockDay(String clockDay) {
        this.clockDay = clockDay;
    }

    public void setDateSetAuth(int dateSetAuth) {
        this.dateSetAuth = dateSetAuth;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setFinishRatio(String finishRatio) {
        this.finishRatio = finishRatio;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setInsertDtMd(String insertDtMd) {
        this.insertDtMd = insertDtMd;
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

    public void setState(int state) {
        this.state = state;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public void setTrainDailyScore(TrainDailyScore trainDailyScore) {
        this.trainDailyScore = trainDailyScore;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // dateSetAuth is wrapped in quotes like the string fields although it is an int, so a zero
        // prints as dateSetAuth='0', not dateSetAuth=0.
        return "TrainStudent{" +
                "studentId='" + studentId + '\'' +
                ", studentNo='" + studentNo + '\'' +
                ", periodId='" + periodId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", userId=" + userId +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", state=" + state +
                ", insertDt='" + insertDt + '\'' +
                ", studentName='" + studentName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", avaterUrl='" + avaterUrl + '\'' +
                ", avgScore='" + avgScore + '\'' +
                ", finishRatio='" + finishRatio + '\'' +
                ", clockDay='" + clockDay + '\'' +
                ", insertDtMd='" + insertDtMd + '\'' +
                ", dateSetAuth='" + dateSetAuth + '\'' +
                ", trainDailyScore=" + trainDailyScore +
                '}';
    }
}
