/*
 * Holds inquiry configuration from JSON: the phone-inquiry settings and an update_time long, both
 * stored as set without checks.
 */
package cn.velmeria.hospital.doctor.core.entity.tw.config;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class InquiryConfigInfo {
    @JsonField(value = "phone")
    private PhoneInquiryConfigInfo phone;

    public PhoneInquiryConfigInfo getPhone() {
        return phone;
    }

    @JsonField(value = "update_time")
    private long update_time;

    public long getUpdate_time() {
        return update_time;
    }

    public void setPhone(PhoneInquiryConfigInfo phone) {
        this.phone = phone;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // The phone settings print through PhoneInquiryConfigInfo's toString, so both levels
        // appear on one line.
        return "InquiryConfigInfo{" +
                "phone=" + phone +
                ", update_time=" + update_time +
                '}';
    }
}
