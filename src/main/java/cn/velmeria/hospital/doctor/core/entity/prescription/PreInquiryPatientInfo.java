/*
 * Holds an inquiry's ids, the doctor id, two open ids, the patient's name, sex, age and id card,
 * two URLs and a reserved string, each bound to a JSON key through @JsonField. The class has
 * getters only, and toString prints every field.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * The patient of an inquiry, as the prescription screens need it.
 */
public class PreInquiryPatientInfo implements Serializable {

    /**
     * inquiryId and itemId are kept as strings while doctorId is an int, so id comparisons use
     * equals for the first two and == for the last.
     */
    @JsonField("inquiry_id")
    private String inquiryId;
    @JsonField("item_id")
    private String itemId;
    @JsonField("channelNo")
    private String channelNo;
    @JsonField("doctor_id")
    private int doctorId;
    /**
     * The two open ids come from separate keys, open_id and patient_open_id, and nothing here
     * relates one to the other.
     */
    @JsonField("open_id")
    private String openId;
    @JsonField("patient_open_id")
    private String patientOpenId;
    @JsonField("patient_name")
    private String patientName;
    /**
     * patientSex is an int but patientAge a string, so any age arithmetic must parse it first.
     */
    @JsonField("patient_sex")
    private int patientSex;
    @JsonField("patient_age")
    private String patientAge;
    @JsonField("id_card")
    private String idCard;
    /**
     * noticeUrl and payUrl are stored as plain strings with no format check.
     */
    @JsonField("notice_url")
    private String noticeUrl;
    @JsonField("pay_url")
    private String payUrl;
    @JsonField("reserved")
    private String reserved;

    public String getInquiryId() {
        return inquiryId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPatientOpenId() {
        return patientOpenId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getReserved() {
        return reserved;
    }

    @Override
    public String toString() {
        return "PreInquiryPatientInfo{" +
                "inquiryId='" + inquiryId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", channelNo='" + channelNo + '\'' +
                ", doctorId=" + doctorId +
                ", openId='" + openId + '\'' +
                ", patientOpenId='" + patientOpenId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientSex=" + patientSex +
                ", patientAge='" + patientAge + '\'' +
                ", idCard='" + idCard + '\'' +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", reserved='" + reserved + '\'' +
                '}';
    }
}
