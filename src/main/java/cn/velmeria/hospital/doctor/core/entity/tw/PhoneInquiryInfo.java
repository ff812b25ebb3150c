/*
 * Extends InquiryInfo with phone-inquiry state codes 0 to 6 and adds nothing else. These codes
 * number states differently from MsgSessionInfo's, where 0 means in progress rather than waiting
 * for a call.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

public class PhoneInquiryInfo extends InquiryInfo {
    /**
     * 问诊等待医生通话
     */
    public static final int INQUIRY_STATE_WAIT_CALL = 0;
    /**
     * 问诊结束通话，待医生确认今天问诊状态
     */
    public static final int INQUIRY_STATE_END_CALL = 1;
    /**
     * 问诊进行中
     */
    public static final int INQUIRY_STATE_ING = 2;

    /**
     * 问诊被医生拨打，等待对方接听
     */
    public static final int INQUIRY_STATE_WAIT_DOCTOR_CONFIRM = 3;

    /**
     * 问诊没有接到电话
     */
    public static final int INQUIRY_STATE_NOT_CALL_IN = 4;
    /**
     * 问诊关闭
     */
    public static final int INQUIRY_STATE_CLOSE = 5;

    public static final int INQUIRY_STATE_WAIT_CONFIRM_OUT_TIME = 6;
}
