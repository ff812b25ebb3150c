/*
 * Holds one training record built from the JSON keys named in its JsonField annotations, with
 * sign-in data, a teacher list, and net and place sub-objects nested inside. It implements
 * Parcelable so an instance can pass through a Parcel. writeToParcel writes each field in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * All state lives in the fields, and getters and setters store and return values unchecked, null
 * included.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.ArrayList;
import java.util.List;

/*
 * 培训基本信息实体对象
 * */
public class TrainDetails implements Parcelable {

    @JsonField(value = "period_id")
    private String periodId;
    @JsonField(value = "period_num")
    private String periodNum;
    @JsonField(value = "pt_id")
    private String ptId;
    @JsonField(value = "pt_name")
    private String ptName;
    @JsonField(value = "begin_dt")
    private String beginDt;//开始时间
    @JsonField(value = "end_dt")
    private String endDt;//结束时间
    /**
     * Kept as a raw int; nothing in this class gives its values a meaning or a range.
     */
    @JsonField(value = "state")
    private int state;
    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "ppg_img_url")
    private String ppgImgUrl;
    @JsonField(value = "student_id")
    private String studentId;
    /**
     * TrainSignLockInfo is Parcelable itself, so it is written nested with writeParcelable rather
     * than as a generic value.
     */
    @JsonField(value = "place_clock_info")
    private TrainSignLockInfo placeClockInfo;//签到信息
    /**
     * Never null after unparceling, because the Parcel constructor assigns a new ArrayList before
     * readList fills it.
     */
    @JsonField(value = "teacher_list")
    private List<TrainTeacherItem> teacherList;
    @JsonField(value = "net")
    private TrainNetBean net;
    @JsonField(value = "place")
    private TrainPlaceBean place;

    /**
     * Leaves every reference field null and state at 0 until setters run.
     */
    public TrainDetails() {
    }


    public String getBeginDt() {
        return beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getInsertDt() {
        return insertDt;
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

    public TrainSignLockInfo getPlaceClockInfo() {
        return placeClockInfo;
    }

    public String getPpgImgUrl() {
        return ppgImgUrl;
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

    public String getStudentId() {
        return studentId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by this object.
     */
    public List<TrainTeacherItem> getTeacherList() {
        return teacherList;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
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

    public void setPlaceClockInfo(TrainSignLockInfo placeClockInfo) {
        this.placeClockInfo = placeClockInfo;
    }

    public void setPpgImgUrl(String ppgImgUrl) {
        this.ppgImgUrl = ppgImgUrl;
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

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setTeacherList(List<TrainTeacherItem> teacherList) {
        this.teacherList = teacherList;
    }

    @Override
    public String toString() {
        // Nested objects and the list print through their own toString, and a null field prints as
        // the text null.
        return "TrainDetails{" +
                "periodId='" + periodId + '\'' +
                ", periodNum='" + periodNum + '\'' +
                ", ptId='" + ptId + '\'' +
                ", ptName='" + ptName + '\'' +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", state=" + state +
                ", insertDt='" + insertDt + '\'' +
                ", ppgImgUrl='" + ppgImgUrl + '\'' +
                ", studentId='" + studentId + '\'' +
                ", placeClockInfo=" + placeClockInfo +
                ", teacherList=" + teacherList +
                ", net=" + net +
                ", place=" + place +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. The Parcel constructor must read the same types in
        // exactly this order, so adding, removing or reordering a field means changing both
        // methods together, or later values are read from the wrong positions.
        dest.writeString(this.periodId);
        dest.writeString(this.periodNum);
        dest.writeString(this.ptId);
        dest.writeString(this.ptName);
        dest.writeString(this.beginDt);
        dest.writeString(this.endDt);
        dest.writeInt(this.state);
        dest.writeString(this.insertDt);
        dest.writeString(this.ppgImgUrl);
        dest.writeString(this.studentId);
        // writeParcelable records the class name before the object's own data, so readParcelable
        // can find the matching CREATOR; a null is written as a null name.
        dest.writeParcelable(this.placeClockInfo, flags);
        dest.writeList(this.teacherList);
        // writeValue prefixes each value with a type tag taken from its runtime class. place, a
        // Serializable TrainPlaceBean, therefore goes through Java serialization, and a null
        // writes only the null tag.
        dest.writeValue(this.net);
        dest.writeValue(this.place);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor, the only content this mask reports.
        return 0;
    }

    /**
     * Rebuilds an instance from a Parcel positioned at data written by writeToParcel; it is
     * reached through CREATOR.
     */
    protected TrainDetails(Parcel in) {
        this.periodId = in.readString();
        this.periodNum = in.readString();
        this.ptId = in.readString();
        this.ptName = in.readString();
        this.beginDt = in.readString();
        this.endDt = in.readString();
        this.state = in.readInt();
        this.insertDt = in.readString();
        this.ppgImgUrl = in.readString();
        this.studentId = in.readString();
        // Passing the element class's loader lets the Parcel load the app class named in the
        // stream.
        this.placeClockInfo = in.readParcelable(TrainSignLockInfo.class.getClassLoader());
        this.teacherList = new ArrayList<TrainTeacherItem>();
        in.readList(this.teacherList, TrainTeacherItem.class.getClassLoader());
        // readValue returns Object, so these casts expect the stream to hold exactly these types
        // at these positions; any other type throws ClassCastException here.
        this.net = (TrainNetBean) in.readValue(TrainNetBean.class.getClassLoader());
        this.place = (TrainPlaceBean) in.readValue(TrainPlaceBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<TrainDetails> CREATOR = new Parcelable.Creator<TrainDetails>() {
        @Override
        public TrainDetails createFromParcel(Parcel source) {
            return new TrainDetails(source);
        }

        @Override
        public TrainDetails[] newArray(int size) {
            return new TrainDetails[size];
        }
    };
}
