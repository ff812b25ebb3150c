/*
 * Holds the patient summary used in the doctor's inquiry list, either filled from JSON or built
 * from an InquiryInfo by create, and passed between Android components as a Parcelable. create
 * copies the patient, user, time and doctor fields, turns the VIP order id into a 0/1 flag and
 * reads the birth date from the message payload. The Parcel constructor and writeToParcel must
 * handle the nine fields in one fixed order.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * web医生端问诊列表
 */
public class UserDossierInfo implements Parcelable {
    @JsonField(value = "patient_id")
    private int patientId;
    @JsonField(value = "name")
    private String name;
    @JsonField(value = "sex")
    private int sex;
    @JsonField(value = "ask_uid")
    private int askUid;
    @JsonField(value = "create_dt")
    private long createDt;
    @JsonField(value = "finish_dt")
    private long finishDt;
    @JsonField(value = "doc_uid")
    private String docUid;
    @JsonField(value = "birth")
    private String birth;
    @JsonField(value = "is_vip")
    private int isVip;

    public UserDossierInfo() {
    }

    /**
     * 根据一条问诊消息创建一条用户问诊信息
     *
     * @param inquiryInfo 问诊信息
     * @return 用户问诊信息
     */
    public static UserDossierInfo create(InquiryInfo inquiryInfo) {
        UserDossierInfo userDossierInfo = new UserDossierInfo();
        userDossierInfo.setPatientId(inquiryInfo.getPatientId());
        userDossierInfo.setName(inquiryInfo.getPatientName());
        userDossierInfo.setSex(inquiryInfo.getPatientSex());
        userDossierInfo.setAskUid(inquiryInfo.getAskUserId());
        userDossierInfo.setCreateDt(inquiryInfo.getInsertDt());
        userDossierInfo.setFinishDt(inquiryInfo.getFinishDt());
        // Appending "" turns the numeric doctor id into its decimal text, so 1024 becomes "1024",
        // to fit the String field.
        userDossierInfo.setDocUid(inquiryInfo.getDoctorId() + "");
        // TextUtils.isEmpty is true for both null and "", so either gives 0; any other order id
        // gives 1.
        userDossierInfo.setIsVip(TextUtils.isEmpty(inquiryInfo.getVipOrderId()) ? 0 : 1);
        // The birth date is read from key pb of the payload built from the message content, and
        // every hyphen is removed, so "1990-05-12" is stored as "19900512".
        MsgPayload payload = new MsgPayload(inquiryInfo.getMsgContent());
        userDossierInfo.setBirth(payload.getString("pb").replace("-", ""));
        return userDossierInfo;
    }

    public int getAskUid() {
        return askUid;
    }

    public String getBirth() {
        return birth;
    }

    public long getCreateDt() {
        return createDt;
    }

    public String getDocUid() {
        return docUid;
    }

    public long getFinishDt() {
        return finishDt;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getName() {
        return name;
    }

    public int getPatientId() {
        return patientId;
    }

    public int getSex() {
        return sex;
    }

    /**
     * True only for the value 1; 0 or any other stored value reads as false.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public void setAskUid(int askUid) {
        this.askUid = askUid;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCreateDt(long createDt) {
        this.createDt = createDt;
    }

    public void setDocUid(String docUid) {
        this.docUid = docUid;
    }

    public void setFinishDt(long finishDt) {
        this.finishDt = finishDt;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, String, int, int, long, long, String, String, int and must match the
        // Parcel constructor field for field; a mismatch misreads every later value.
        dest.writeInt(this.patientId);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeInt(this.askUid);
        dest.writeLong(this.createDt);
        dest.writeLong(this.finishDt);
        dest.writeString(this.docUid);
        dest.writeString(this.birth);
        dest.writeInt(this.isVip);
    }

    protected UserDossierInfo(Parcel in) {
        this.patientId = in.readInt();
        this.name = in.readString();
        this.sex = in.readInt();
        this.askUid = in.readInt();
        this.createDt = in.readLong();
        this.finishDt = in.readLong();
        this.docUid = in.readString();
        this.birth = in.readString();
        this.isVip = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<UserDossierInfo> CREATOR = new Creator<UserDossierInfo>() {
        @Override
        public UserDossierInfo createFromParcel(Parcel source) {return new UserDossierInfo(source);}

        @Override
        public UserDossierInfo[] newArray(int size) {return new UserDossierInfo[size];}
    };
}
