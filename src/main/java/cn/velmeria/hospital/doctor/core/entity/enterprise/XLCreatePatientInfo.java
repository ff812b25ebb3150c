/*
 * Holds the patient details for a case: inpatient number, name, an int gender code, birthday,
 * phone, a four-part address, a diagnosis date and an enrolment date. Each value sits under its
 * @JsonField key, and all dates and the phone number are kept as text. Callers fill the fields
 * through setters and read them back through getters. toString prints every field.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 小灵肿瘤个案-病人信息
 */
public class XLCreatePatientInfo implements Serializable {
    /**
     * 住院号
     */
    @JsonField("inpatient_no")
    private String inpatientNo;
    /**
     * 患者姓名
     */
    @JsonField("patient_name")
    private String patientName;
    /**
     * 1-男 2-女
     */
    @JsonField("gender")
    private int gender;
    /**
     * 生日
     */
    @JsonField("birthday")
    private String birthday;
    /**
     * 电话
     */
    @JsonField("phone_num")
    private String phoneNum;
    /**
     * 省
     */
    @JsonField("province")
    private String province;
    /**
     * 城市
     */
    @JsonField("city")
    private String city;
    /**
     * 区域
     */
    @JsonField("district")
    private String district;
    /**
     * 街道门牌号
     */
    @JsonField("address")
    private String address;
    /**
     * 确诊日期
     */
    @JsonField("cure_dt")
    private String cureDt;
    /**
     * 入组日期
     */
    @JsonField("inpatient_dt")
    private String inpatientDt;

    public XLCreatePatientInfo() {
    }

    /**
     * The address is split across province, city, district and this street part, and none of them
     * are joined here. Callers must combine the four themselves to get a full address.
     */
    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    /**
     * cureDt is the diagnosis date and getInpatientDt is the enrolment date. Both are unparsed
     * text, so nothing here checks their format or order.
     */
    public String getCureDt() {
        return cureDt;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * The gender code uses 1 for male and 2 for female. A fresh object holds 0, which matches
     * neither, so 0 means the value was never set.
     */
    public int getGender() {
        return gender;
    }

    public String getInpatientDt() {
        return inpatientDt;
    }

    /**
     * The inpatient number is a String, not an int, so any leading zeros and non-digit characters
     * are kept as they are.
     */
    public String getInpatientNo() {
        return inpatientNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getProvince() {
        return province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInpatientDt(String inpatientDt) {
        this.inpatientDt = inpatientDt;
    }

    public void setInpatientNo(String inpatientNo) {
        this.inpatientNo = inpatientNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Text fields print in single quotes, and a null value prints as 'null'. Gender prints as its
     * raw number, for example 2, not as a word.
     */
    @Override
    public String toString() {
        return "XLCreatPatientInfo{" +
                "inpatientNo='" + inpatientNo + '\'' +
                ", patientName='" + patientName + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", inpatientDt='" + inpatientDt + '\'' +
                '}';
    }
}
