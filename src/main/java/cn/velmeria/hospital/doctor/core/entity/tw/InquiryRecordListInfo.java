/*
 * Carries one row of a consultation record list: patient name, age, sex and id, the consultation
 * id and end time, an avatar URL, and pay, refund and rp codes. Instances come either from JSON
 * through the JsonField keys or from a Parcel, which lets Android pass them between components.
 * writeToParcel and the Parcel constructor must stay in step, writing and reading the same ten
 * fields in the same order and types. CREATOR rebuilds an object by calling that constructor.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 咨询记录实体
 */
public class InquiryRecordListInfo implements Parcelable {

    @JsonField("patient_name")
    private String patient_name;//患者姓名

    @JsonField("pay_state")
    private int pay_state;//是否已缴费

    @JsonField("patient_age")
    private int patient_age;

    @JsonField(value = "patient_sex")
    private int patient_sex;

    @JsonField(value = "end_dt")
    private long end_dt;//咨询结束时间

    @JsonField(value = "avatar_url")
    private String avatar_url;//头像url

    @JsonField("inquiry_id")
    private String inquiry_id;//咨询id

    @JsonField("patient_id")
    private String patient_id;//患者id

    @JsonField("refund_state")
    private int refund_state;

    @JsonField("rp_state")
    private int rpState;

    /**
     * Creates an empty instance whose fields are set afterwards; all ints start at 0 and all
     * strings at null.
     */
    public InquiryRecordListInfo() {
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public long getEnd_dt() {
        return end_dt;
    }

    public String getInquiry_id() {
        return inquiry_id;
    }

    public int getPatient_age() {
        return patient_age;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public int getPatient_sex() {
        return patient_sex;
    }

    public int getPay_state() {
        return pay_state;
    }

    public int getRefund_state() {
        return refund_state;
    }

    public int getRpState() {
        return rpState;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setEnd_dt(long end_dt) {
        this.end_dt = end_dt;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }

    public void setPatient_age(int patient_age) {
        this.patient_age = patient_age;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public void setPatient_sex(int patient_sex) {
        this.patient_sex = patient_sex;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public void setRpState(int rpState) {
        this.rpState = rpState;
    }

    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire order: name, pay_state, age, sex, end_dt, avatar, inquiry
     * id, patient id, refund_state, rpState. A new field must be written and read at the same
     * position, or every later read lands on the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patient_name);
        dest.writeInt(this.pay_state);
        dest.writeInt(this.patient_age);
        dest.writeInt(this.patient_sex);
        dest.writeLong(this.end_dt);
        dest.writeString(this.avatar_url);
        dest.writeString(this.inquiry_id);
        dest.writeString(this.patient_id);
        dest.writeInt(this.refund_state);
        dest.writeInt(this.rpState);
    }

    /**
     * Reads mirror the write order exactly. Parcel data carries no field names, so swapping two
     * int reads such as age and sex would silently exchange their values instead of failing.
     */
    protected InquiryRecordListInfo(Parcel in) {
        this.patient_name = in.readString();
        this.pay_state = in.readInt();
        this.patient_age = in.readInt();
        this.patient_sex = in.readInt();
        this.end_dt = in.readLong();
        this.avatar_url = in.readString();
        this.inquiry_id = in.readString();
        this.patient_id = in.readString();
        this.refund_state = in.readInt();
        this.rpState = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class.
     */
    public static final Creator<InquiryRecordListInfo> CREATOR = new Creator<InquiryRecordListInfo>() {
        @Override
        public InquiryRecordListInfo createFromParcel(Parcel source) {
            return new InquiryRecordListInfo(source);
        }

        @Override
        public InquiryRecordListInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel to fill.
            return new InquiryRecordListInfo[size];
        }
    };
}
