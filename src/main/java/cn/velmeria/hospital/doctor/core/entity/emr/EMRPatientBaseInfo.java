/*
 * Holds the patient demographics and contact details for a medical record, plus a share link.
 * These cover name, age, gender, marital state, nationality and ethnicity, an address split into
 * province, city, district and street detail, phone, occupation, and one contact person. Every
 * value except medicalId is a String, whereas EMRPatientCreateInfo binds several of the same keys
 * (gender, age, marital_state, national, contacts_relation) as ints. Data cannot be copied field
 * for field between the two classes without conversion. Fields are bound through @JsonField and
 * read through getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 病人基础信息
 */
public class EMRPatientBaseInfo implements Serializable {
    @JsonField("medical_id")
    private int medicalId;                //对应病例ID
    @JsonField("share_url")
    private String shareUrl;            //分享链接
    @JsonField("patient_name")
    private String patientName;            //病人姓名
    /**
     * age is a String, so any unit or suffix in the value is kept as given, and it cannot be
     * compared numerically without parsing.
     */
    @JsonField("age")
    private String age;                    //年龄
    @JsonField("gender")
    private String gender;                //性别
    @JsonField("marital_state")
    private String maritalState;        //婚姻状况
    /**
     * nationality and national are two separate keys: by their inline comments, country and ethnic
     * group. Both are free strings that nothing here checks.
     */
    @JsonField("nationality")
    private String nationality;            //国籍
    @JsonField("national")
    private String national;            //民族
    /**
     * The address is split across province, city, district and address, and no method here joins
     * them into one line.
     */
    @JsonField("province")
    private String province;            //省份
    @JsonField("city")
    private String city;                //城市
    @JsonField("district")
    private String district;            //区
    @JsonField("address")
    private String address;                //详细地址
    /**
     * phoneNum and contactsPhone are Strings, so leading zeros and a leading + are kept as given.
     */
    @JsonField("phone_num")
    private String phoneNum;            //电话
    @JsonField("career_type")
    private String careerType;            //职业类型
    /**
     * The contacts_* keys describe a single contact. contactsRelation is text here, but
     * EMRPatientCreateInfo holds it as an int code plus a separate contactsRelationDes text.
     */
    @JsonField("contacts_name")
    private String contactsName;            //联系人姓名
    @JsonField("contacts_relation")
    private String contactsRelation;        //联系人关系
    @JsonField("contacts_phone")
    private String contactsPhone;        //联系人电话

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getCareerType() {
        return careerType;
    }

    public String getCity() {
        return city;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getContactsRelation() {
        return contactsRelation;
    }

    public String getDistrict() {
        return district;
    }

    public String getGender() {
        return gender;
    }

    public String getMaritalState() {
        return maritalState;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public String getNational() {
        return national;
    }

    public String getNationality() {
        return nationality;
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

    /**
     * Returns the share link exactly as stored; this class does not build or check it.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Prints every field in declaration order, including the phone numbers, address and share link
     * verbatim. String values are in single quotes, and null Strings appear as null.
     */
    @Override
    public String toString() {
        return "EMRPatientBaseInfo{" +
                "medicalId=" + medicalId +
                ", shareUrl='" + shareUrl + '\'' +
                ", patientName='" + patientName + '\'' +
                ", age='" + age + '\'' +
                ", gender='" + gender + '\'' +
                ", maritalState='" + maritalState + '\'' +
                ", nationality='" + nationality + '\'' +
                ", national='" + national + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", careerType='" + careerType + '\'' +
                ", contactsName='" + contactsName + '\'' +
                ", contactsRelation='" + contactsRelation + '\'' +
                ", contactsPhone='" + contactsPhone + '\'' +
                '}';
    }
}
