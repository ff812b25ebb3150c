/*
 * Holds one trainee record of a training period as a plain data object. Each field carries a
 * @JsonField tag naming its snake_case key, and plain getters and setters expose the values. The
 * Parcelable part lets an instance be written to an Android Parcel and rebuilt from it. The Parcel
 * constructor and writeToParcel form a pair: they must list the same seventeen fields in the same
 * order with matching read and write types, and only userId and state travel as ints.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainStudentItem implements Parcelable {

    @JsonField("student_id")
    private String studentId;
    @JsonField("student_no")
    private String studentNo;
    @JsonField("period_id")
    private String periodId;
    @JsonField("place_id")
    private String placeId;
    @JsonField("pt_id")
    private String ptId;
    /**
     * userId is an int although every other id here is a string, so it is written with writeInt
     * and is 0 on an object built by the no-argument constructor.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    @JsonField("state")
    private int state;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("student_name")
    private String studentName;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("avater_url")
    private String avaterUrl;
    /**
     * avgScore and finishRatio are stored as text, not numbers, so arithmetic or sorting needs
     * parsing first; compared as strings, "85.5" sorts after "100" because '8' is greater than
     * '1'.
     */
    @JsonField("avg_score")
    private String avgScore;
    @JsonField("finish_ratio")
    private String finishRatio;
    @JsonField("insert_dt_md")
    private String insertDtMd;
    @JsonField("clock_day")
    private String clockDay;

    /**
     * Leaves every String null and both ints 0, the starting point when fields are filled one by
     * one through the setters.
     */
    public TrainStudentItem() {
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

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Strings are wrapped in quotes and ints are not, so an unset string prints as
        // studentId='null', which looks the same as the literal text null.
        return "TrainStudentItem{" +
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
                ", insertDtMd='" + insertDtMd + '\'' +
                ", clockDay='" + clockDay + '\'' +
                '}';
    }

    /**
     * Parcelable实现方法
     **/

    protected TrainStudentItem(Parcel in) {
        // Reads back what writeToParcel wrote, one value at a time in the same sequence; the
        // Parcel stores no field names, so a read added or moved here without the same change
        // there shifts every later value into the wrong field.
        studentId = in.readString();
        studentNo = in.readString();
        periodId = in.readString();
        placeId = in.readString();
        ptId = in.readString();
        // userId and state are read with readInt at the sixth and ninth positions, matching the
        // two writeInt calls; reading either as a string would misalign all values after it.
        userId = in.readInt();
        beginDt = in.readString();
        endDt = in.readString();
        state = in.readInt();
        insertDt = in.readString();
        studentName = in.readString();
        hospitalName = in.readString();
        avaterUrl = in.readString();
        avgScore = in.readString();
        finishRatio = in.readString();
        insertDtMd = in.readString();
        clockDay = in.readString();
    }

    /**
     * Android finds this public static field named CREATOR to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<TrainStudentItem> CREATOR = new Creator<TrainStudentItem>() {
        @Override
        public TrainStudentItem createFromParcel(Parcel in) {
            return new TrainStudentItem(in);
        }

        @Override
        public TrainStudentItem[] newArray(int size) {
            return new TrainStudentItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are written, with no file descriptors among the
        // contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker that readString turns back into null, so unset
        // fields come through the round trip unchanged rather than as empty text.
        dest.writeString(studentId);
        dest.writeString(studentNo);
        dest.writeString(periodId);
        dest.writeString(placeId);
        dest.writeString(ptId);
        // The flags argument is never consulted; every call writes the same seventeen values in
        // the same order.
        dest.writeInt(userId);
        dest.writeString(beginDt);
        dest.writeString(endDt);
        dest.writeInt(state);
        dest.writeString(insertDt);
        dest.writeString(studentName);
        dest.writeString(hospitalName);
        dest.writeString(avaterUrl);
        dest.writeString(avgScore);
        dest.writeString(finishRatio);
        dest.writeString(insertDtMd);
        dest.writeString(clockDay);
    }
}
