/*
 * Holds a doctor's consultation settings decoded from JSON: one InquiryItemConfigInfo each for
 * image-text (im) and phone consultation, plus do-not-disturb begin and end times kept as raw
 * strings. Each JsonField annotation names the JSON key its field is read from. The class and its
 * nested item type are both Serializable, so the whole object can be serialized together.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 咨询配置实体
 */
public class InquiryConfigureInfo implements Serializable {

    public static final int INQUIRU_CONFIGURE_OPEN_TYPE = 1;//关闭打开图文和电话配置

    @JsonField("im")
    private InquiryItemConfigInfo im;//图文咨询配置
    @JsonField("phone")
    private InquiryItemConfigInfo phone;//电话咨询配置
    /**
     * The begin and end times stay unparsed strings; nothing here checks their format or that one
     * comes before the other.
     */
    @JsonField("not_disturb_bt")
    private String notDisturbBeginTime;
    @JsonField("not_disturb_et")
    private String notDisturbEndTiem;



    public InquiryItemConfigInfo getIm() {
        return im;
    }

    public void setIm(InquiryItemConfigInfo im) {
        this.im = im;
    }

    public InquiryItemConfigInfo getPhone() {
        return phone;
    }

    public void setPhone(InquiryItemConfigInfo phone) {
        this.phone = phone;
    }

    public String getNotDisturbBeginTime() {
        return notDisturbBeginTime;
    }

    public void setNotDisturbBeginTime(String notDisturbBeginTime) {
        this.notDisturbBeginTime = notDisturbBeginTime;
    }

    public String getNotDisturbEndTiem() {
        return notDisturbEndTiem;
    }

    public void setNotDisturbEndTiem(String notDisturbEndTiem) {
        this.notDisturbEndTiem = notDisturbEndTiem;
    }

    @Override
    public String toString() {
        // The nested configs print through their own toString, and a null one appears as the text
        // null.
        return "InquiryConfigureInfo{" +
                "im=" + im +
                ", phone=" + phone +
                ", notDisturbBeginTime='" + notDisturbBeginTime + '\'' +
                ", notDisturbEndTiem='" + notDisturbEndTiem + '\'' +
                '}';
    }
}
