/*
 * Holds the switch and pricing for one consultation channel as decoded from JSON: an auth code, a
 * price, a scale string and a phone status code. It is Serializable so it can be serialized inside
 * InquiryConfigureInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 单项咨询开关配置实体
 */
public class InquiryItemConfigInfo implements Serializable {
    /**
     * Codes for phoneStatus as listed in its doc comment; a new instance starts at 0, the reset
     * code.
     */
    public static final int PHONE_INQUIRY_STATE_RESET = 0;//电话重置
    public static final int PHONE_INQUIRY_STATE_ANY = 1;//电话空闲
    public static final int PHONE_INQUIRY_STATE_NEED_CONFIRM = 2;//电话待确认
    @JsonField("auth")
    private int auth;
    @JsonField("price")
    private double price;
    /**
     * Kept as the raw string and not parsed or checked here.
     */
    @JsonField("scale")
    private String scale;

    /**
     * phone_status:  电话状态 0 重置;  1 空闲;  2电话待确认
     */
    @JsonField("phone_status")
    private int phoneStatus;

    public int getAuth() {
        return auth;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    public double getPrice() {
        return price;
    }

    public String getScale() {
        return scale;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setPhoneStatus(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "InquiryItemConfigInfo{" +
                "auth=" + auth +
                ", price=" + price +
                ", scale='" + scale + '\'' +
                ", phoneStatus=" + phoneStatus +
                '}';
    }
}
