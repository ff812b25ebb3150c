/*
 * Carries one recommended doctor's profile, prices and consultation flags, bound field by field to
 * JSON keys through @JsonField, and moves it between Android components as a Parcelable. An
 * instance is either made empty by the public constructor and filled through setters, or rebuilt
 * from a Parcel by CREATOR, which calls the protected Parcel constructor. writeToParcel and that
 * constructor share one fixed order of 25 writes and reads, so any added field must go into both
 * at the same position. getConvertGender is the only accessor that derives a value instead of
 * returning a field as stored.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RecommendDoctorInfo implements Parcelable {

    public static final int DOCTOR_NO_EXPERT = 1;
    public static final int DOCTOR_IS_EXPERT = 2;

    @JsonField(value = "doc_id")
    private int docId;
    @JsonField(value = "doc_name")
    private String docName;
    @JsonField(value = "gender")
    private int gender;
    /**
     * Bound to the key avatar_url, the same key avatarUrl uses below; each of the two fields still
     * has its own setter and its own parcel slot, so they can hold different values.
     */
    @JsonField(value = "avatar_url")
    private String docFace;
    @JsonField(value = "department")
    private String department;
    @JsonField(value = "job_title")
    private String jobTitle;
    @JsonField(value = "good_disease")
    private String goodDisease;
    @JsonField(value = "online_state")
    private int onlineState;
    @JsonField(value = "intro_desc")
    private String introDesc;
    @JsonField(value = "good_at")
    private String goodAt;
    @JsonField(value = "area")
    private String area;
    @JsonField(value = "hospital")
    private String hospital;
    /**
     * Kept as text although it names a count, so callers must parse it before doing any arithmetic
     * with it.
     */
    @JsonField(value = "inquiry_num")
    private String inquiryNum;

    /**
     * This price, like imPrice and videoPrice, is kept as received text; nothing in this class
     * parses, compares or rounds it.
     */
    @JsonField(value = "doc_price")
    private String docPrice;
    /**
     * The call time bounds are plain strings, with no date parsing here and no check that the min
     * comes before the max.
     */
    @JsonField(value = "call_min_dt")
    private String callMinDt;
    @JsonField(value = "call_max_dt")
    private String callMaxDt;
    /**
     * These int codes, like onlineState, pass through unchanged; as primitives they read 0 when
     * never set, never null.
     */
    @JsonField(value = "referral_only")
    private int referralOnly;
    @JsonField(value = "is_im_inquiry")
    private int isImInquiry;
    @JsonField(value = "is_video_inquiry")
    private int isVideoInquiry;
    @JsonField(value = "im_online_state")
    private int imOnlineState;
    @JsonField(value = "im_business_state")
    private int imBusinessState;

    @JsonField(value = "im_price")
    private String imPrice;
    @JsonField(value = "video_price")
    private String videoPrice;

    /**
     * Shares the key avatar_url with docFace; getAvatarUrl and getDocFace are separate accessors
     * over separate fields.
     */
    @JsonField(value = "avatar_url")
    private String avatarUrl;
    @JsonField(value = "doc_level")
    private int doctorLevel;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; a new instance has every int at 0 and every String null.
     */
    public RecommendDoctorInfo() {
    }

    public String getArea() {
        return area;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCallMaxDt() {
        return callMaxDt;
    }

    public String getCallMinDt() {
        return callMinDt;
    }

    /**
     * Remaps the raw gender code: 1 gives 0, 2 gives 1, and any other value gives 2. For example a
     * raw gender of 2 returns 1, while an instance whose gender was never set holds 0 and so
     * returns 2.
     */
    public int getConvertGender() {
        if (gender == 1) {
            return 0;
        } else if (gender == 2) {
            return 1;
        } else {
            return 2;
        }
    }

    public String getDepartment() {
        return department;
    }

    public String getDocFace() {
        return docFace;
    }

    public int getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocPrice() {
        return docPrice;
    }

    public int getDoctorLevel() {
        return doctorLevel;
    }

    /**
     * Returns the raw code as stored, unlike getConvertGender, which remaps it.
     */
    public int getGender() {
        return gender;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getGoodDisease() {
        return goodDisease;
    }

    public String getHospital() {
        return hospital;
    }

    public int getImBusinessState() {
        return imBusinessState;
    }

    public int getImOnlineState() {
        return imOnlineState;
    }

    public String getImPrice() {
        return imPrice;
    }

    public String getInquiryNum() {
        return inquiryNum;
    }

    public String getIntroDesc() {
        return introDesc;
    }

    public int getIsImInquiry() {
        return isImInquiry;
    }

    public int getIsVideoInquiry() {
        return isVideoInquiry;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getReferralOnly() {
        return referralOnly;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Setting this leaves docFace untouched, even though both fields share one JSON key.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCallMaxDt(String callMaxDt) {
        this.callMaxDt = callMaxDt;
    }

    public void setCallMinDt(String callMinDt) {
        this.callMinDt = callMinDt;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDocFace(String docFace) {
        this.docFace = docFace;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocPrice(String docPrice) {
        this.docPrice = docPrice;
    }

    public void setDoctorLevel(int doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public void setGoodDisease(String goodDisease) {
        this.goodDisease = goodDisease;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setImBusinessState(int imBusinessState) {
        this.imBusinessState = imBusinessState;
    }

    public void setImOnlineState(int imOnlineState) {
        this.imOnlineState = imOnlineState;
    }

    public void setImPrice(String imPrice) {
        this.imPrice = imPrice;
    }

    public void setInquiryNum(String inquiryNum) {
        this.inquiryNum = inquiryNum;
    }

    public void setIntroDesc(String introDesc) {
        this.introDesc = introDesc;
    }

    public void setIsImInquiry(int isImInquiry) {
        this.isImInquiry = isImInquiry;
    }

    public void setIsVideoInquiry(int isVideoInquiry) {
        this.isVideoInquiry = isVideoInquiry;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setReferralOnly(int referralOnly) {
        this.referralOnly = referralOnly;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    /**
     * Prints all 25 fields in declaration order; a null String shows as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "RecommendDoctorInfo{" +
                "docId=" + docId +
                ", docName='" + docName + '\'' +
                ", gender=" + gender +
                ", docFace='" + docFace + '\'' +
                ", department='" + department + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", goodDisease='" + goodDisease + '\'' +
                ", onlineState=" + onlineState +
                ", introDesc='" + introDesc + '\'' +
                ", goodAt='" + goodAt + '\'' +
                ", area='" + area + '\'' +
                ", hospital='" + hospital + '\'' +
                ", inquiryNum='" + inquiryNum + '\'' +
                ", docPrice='" + docPrice + '\'' +
                ", callMinDt='" + callMinDt + '\'' +
                ", callMaxDt='" + callMaxDt + '\'' +
                ", referralOnly=" + referralOnly +
                ", isImInquiry=" + isImInquiry +
                ", isVideoInquiry=" + isVideoInquiry +
                ", imOnlineState=" + imOnlineState +
                ", imBusinessState=" + imBusinessState +
                ", imPrice='" + imPrice + '\'' +
                ", videoPrice='" + videoPrice + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", doctorLevel=" + doctorLevel +
                '}';
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values without names, so this order, docId first and doctorLevel last, is
     * all the Parcel constructor has to go on; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.docId);
        dest.writeString(this.docName);
        dest.writeInt(this.gender);
        dest.writeString(this.docFace);
        dest.writeString(this.department);
        dest.writeString(this.jobTitle);
        dest.writeString(this.goodDisease);
        dest.writeInt(this.onlineState);
        dest.writeString(this.introDesc);
        dest.writeString(this.goodAt);
        dest.writeString(this.area);
        dest.writeString(this.hospital);
        dest.writeString(this.inquiryNum);
        dest.writeString(this.docPrice);
        dest.writeString(this.callMinDt);
        dest.writeString(this.callMaxDt);
        dest.writeInt(this.referralOnly);
        dest.writeInt(this.isImInquiry);
        dest.writeInt(this.isVideoInquiry);
        dest.writeInt(this.imOnlineState);
        dest.writeInt(this.imBusinessState);
        dest.writeString(this.imPrice);
        dest.writeString(this.videoPrice);
        // avatarUrl gets its own slot after videoPrice, apart from docFace near the start, so both
        // values survive a round trip.
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.doctorLevel);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; swapping two lines would put values
     * into the wrong fields, and mixing a readInt with a readString would misread every value
     * after it.
     */
    protected RecommendDoctorInfo(Parcel in) {
        this.docId = in.readInt();
        this.docName = in.readString();
        this.gender = in.readInt();
        this.docFace = in.readString();
        this.department = in.readString();
        this.jobTitle = in.readString();
        this.goodDisease = in.readString();
        this.onlineState = in.readInt();
        this.introDesc = in.readString();
        this.goodAt = in.readString();
        this.area = in.readString();
        this.hospital = in.readString();
        this.inquiryNum = in.readString();
        this.docPrice = in.readString();
        this.callMinDt = in.readString();
        this.callMaxDt = in.readString();
        this.referralOnly = in.readInt();
        this.isImInquiry = in.readInt();
        this.isVideoInquiry = in.readInt();
        this.imOnlineState = in.readInt();
        this.imBusinessState = in.readInt();
        this.imPrice = in.readString();
        this.videoPrice = in.readString();
        this.avatarUrl = in.readString();
        this.doctorLevel = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, so it must keep
     * that name and stay static.
     */
    public static final Parcelable.Creator<RecommendDoctorInfo> CREATOR = new Parcelable.Creator<RecommendDoctorInfo>() {
        @Override
        public RecommendDoctorInfo createFromParcel(Parcel source) {
            return new RecommendDoctorInfo(source);
        }

        @Override
        public RecommendDoctorInfo[] newArray(int size) {
            return new RecommendDoctorInfo[size];
        }
    };
}
