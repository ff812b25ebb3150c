/*
 * Holds one entry of a training listing under JsonField-annotated keys: the same period, timing
 * and state keys as TrainDetails, plus a member type, a student id, and net and place objects. It
 * uses Java Serializable instead of Parcelable, so no field-order code has to be kept in step.
 * Each getter and setter stores or returns its field unchecked.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class TrainItem implements Serializable {
    @JsonField(value = "pt_id")
    private String ptId;
    @JsonField(value = "pt_name")
    private String ptName;
    @JsonField(value = "period_id")
    private String periodId;
    @JsonField(value = "period_num")
    private String periodNum;
    @JsonField(value = "begin_dt")
    private String beginDt;
    @JsonField(value = "end_dt")
    private String endDt;
    @JsonField(value = "state")
    private int state;
    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "member_type")
    private int memberType;
    /**
     * Read from the student_id key even though the Java name, and the getter and setter built on
     * it, say currentStudentId.
     */
    @JsonField(value = "student_id")
    private String currentStudentId;

    /**
     * Java serialization writes this field and place along with the rest. Their runtime types must
     * therefore be serializable whenever they are non-null, or writing the object throws
     * NotSerializableException; TrainPlaceBean is.
     */
    @JsonField(value = "net")
    private TrainNetBean net;

    @JsonField(value = "place")
    private TrainPlaceBean place;

    /**
     * Fields stay null or zero until set.
     */
    public TrainItem() {
    }

    public String getBeginDt() {
        return beginDt;
    }

    public String getCurrentStudentId() {
        return currentStudentId;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getMemberType() {
        return memberType;
    }

    public TrainNetBean getNet() {
        return net;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public TrainPlaceBean getPlace() {
        return place;
    }

    public String getPtId() {
        return ptId;
    }

    public String getPtName() {
        return ptName;
    }

    public int getState() {
        return state;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setCurrentStudentId(String currentStudentId) {
        this.currentStudentId = currentStudentId;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setNet(TrainNetBean net) {
        this.net = net;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public void setPlace(TrainPlaceBean place) {
        this.place = place;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Only the scalar fields are listed; net and place are left out of this string.
        return "TrainItem{" +
                "ptId='" + ptId + '\'' +
                ", ptName='" + ptName + '\'' +
                ", periodId='" + periodId + '\'' +
                ", periodNum='" + periodNum + '\'' +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", state=" + state +
                ", insertDt='" + insertDt + '\'' +
                ", memberType=" + memberType +
                ", currentStudentId='" + currentStudentId + '\'' +
                '}';
    }
}
