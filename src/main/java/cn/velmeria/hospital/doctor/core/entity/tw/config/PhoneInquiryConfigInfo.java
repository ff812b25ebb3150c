/*
 * Holds the phone-inquiry settings, a phone number and a pi_time value, both strings taken from
 * JSON and returned unchanged.
 */
package cn.velmeria.hospital.doctor.core.entity.tw.config;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PhoneInquiryConfigInfo {
    @JsonField(value = "phone_number")
    private String phone_number;

    public String getPhone_number() {
        return phone_number;
    }

    public String getPi_time() {
        return pi_time;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPi_time(String pi_time) {
        this.pi_time = pi_time;
    }

    @JsonField(value = "pi_time")
    private String pi_time;

    @Override
    public String toString() {
        // Both values are wrapped in quotes in the output, so a null field prints as 'null' inside
        // the quotes.
        return "PhoneInquiryConfigInfo{" +
                "phone_number='" + phone_number + '\'' +
                ", pi_time='" + pi_time + '\'' +
                '}';
    }
}
