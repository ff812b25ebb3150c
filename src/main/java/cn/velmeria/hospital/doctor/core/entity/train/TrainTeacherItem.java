/*
 * Holds one tutor assigned within a training period as a Parcelable data object. @JsonField tags
 * give each field its snake_case key, and getters and setters expose the values. The Parcel
 * constructor and writeToParcel carry the thirteen fields through an Android Parcel in one fixed
 * order, with userId the only int, placed eleventh. It is also the element type of the teacher
 * list in TrainCourseDetails.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainTeacherItem implements Parcelable {

    @JsonField("place_id")
    private String placeId;                 //设施ID
    /**
     * teacherUid is a string and userId further down is an int; both are kept, and this class
     * never derives one from the other.
     */
    @JsonField("teacher_uid")
    private String teacherUid;              //导师用户编码
    @JsonField("period_id")
    private String periodId;                //规培ID
    @JsonField("pt_id")
    private String ptId;                    //协议规培ID
    @JsonField("insert_dt")
    private String insertDt;                //新增日期
    /**
     * realName and doctorName are separate keys with separate values; nothing here falls back from
     * one to the other when one is null or empty.
     */
    @JsonField("real_name")
    private String realName;                //医生姓名
    @JsonField("doctor_name")
    private String doctorName;              //导师名
    @JsonField("doctor_level")
    private String doctorLevel;             //医生职称
    @JsonField("department_name")
    private String departmentName;          //科室名
    @JsonField("hospital_name")
    private String hospitalName;            //医院名称
    @JsonField("user_id")
    private int userId;
    /**
     * introduce and avaterUrl come after userId in both Parcel methods, so they are the last two
     * values read and written.
     */
    @JsonField("introduce")
    private String introduce;
    @JsonField("avater_url")
    private String avaterUrl;

    /**
     * Leaves all strings null and userId 0, ready for filling through the setters.
     */
    public TrainTeacherItem() {
    }

    public String getAvaterUrl() {
        return avaterUrl;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getIntroduce() {
        return introduce;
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

    public String getRealName() {
        return realName;
    }

    public String getTeacherUid() {
        return teacherUid;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // userId is printed last here although it is the eleventh value in the Parcel; the printed
        // order has no effect on serialization.
        return "TrainTeacherItem{" +
                "placeId='" + placeId + '\'' +
                ", teacherUid='" + teacherUid + '\'' +
                ", periodId='" + periodId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", realName='" + realName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", introduce='" + introduce + '\'' +
                ", avaterUrl='" + avaterUrl + '\'' +
                ", userId=" + userId +
                '}';
    }

    /**
     * Parcelable实现方法
     **/

    protected TrainTeacherItem(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them: placeId, teacherUid,
        // periodId, ptId, insertDt, realName, doctorName, doctorLevel, departmentName,
        // hospitalName, userId, introduce, avaterUrl. Changing either method without the other shifts
        // every following value.
        placeId = in.readString();
        teacherUid = in.readString();
        periodId = in.readString();
        ptId = in.readString();
        insertDt = in.readString();
        realName = in.readString();
        doctorName = in.readString();
        doctorLevel = in.readString();
        departmentName = in.readString();
        hospitalName = in.readString();
        // readInt must stay paired with writeInt at this position; reading this slot as a string
        // would consume the wrong bytes and corrupt introduce and avaterUrl after it.
        userId = in.readInt();
        introduce = in.readString();
        avaterUrl = in.readString();
    }

    /**
     * Android uses this public static field to rebuild instances; newArray returns an array of
     * nulls of the given size for typed arrays of teachers.
     */
    public static final Creator<TrainTeacherItem> CREATOR = new Creator<TrainTeacherItem>() {
        @Override
        public TrainTeacherItem createFromParcel(Parcel in) {
            return new TrainTeacherItem(in);
        }

        @Override
        public TrainTeacherItem[] newArray(int size) {
            return new TrainTeacherItem[size];
        }
    };

    /**
     * Returns 0 because only strings and an int are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as a null marker and come back as null from readString, so a
        // partly filled teacher returns without empty text in place of the missing values.
        dest.writeString(placeId);
        dest.writeString(teacherUid);
        dest.writeString(periodId);
        dest.writeString(ptId);
        dest.writeString(insertDt);
        dest.writeString(realName);
        dest.writeString(doctorName);
        dest.writeString(doctorLevel);
        dest.writeString(departmentName);
        dest.writeString(hospitalName);
        // flags is ignored; the output is the same thirteen values in every case.
        dest.writeInt(userId);
        dest.writeString(introduce);
        dest.writeString(avaterUrl);
    }
}
