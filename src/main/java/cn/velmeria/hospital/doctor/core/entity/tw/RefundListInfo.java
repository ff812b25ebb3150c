/*
 * Holds one refund-list response mapped from JSON by the JsonField annotations: a status code, a
 * message, a request timestamp, a total count and the list of RefundListContentInfo records. The
 * five fields are stored as set, with no parsing or checks, so total and time_out arrive as text
 * and callers convert them. The integer constants are not read inside this class; they give names
 * to apply-state codes 0 to 6, pay-state codes 0 to 8 and two business-type codes.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class RefundListInfo implements Serializable{

    /**
     * 收款方式 0用户申请退款
     */
    public static final int APPLY_STATE_USER_REQUEST = 0;
    /**
     * 收款方式 1医生申请退款
     */
    public static final int APPLY_STATE_DOCTOR_REQUEST = 1;
    /**
     * 收款方式 2医生退款通过和GJK退款通过
     */
    public static final int APPLY_STATE_DOCTOR_AND_GJK_PASS = 2;
    /**
     * Apply-state codes 3 and 4 carry no description in this class, only their names.
     */
    public static final int APPLY_STATE_DOCTOR_PASS_GJK_REFUSE = 3;
    public static final int APPLY_STATE_DOCTOR_PASS = 4;
    /**
     * 收款方式 5 医生退款不通过且GJK退款未处理
     */
    public static final int APPLY_STATE_DOCTOR_REFUSE = 5;
    /**
     * 收款方式 6 极速问诊医生未退款 且 GJK也未退款
     */
    public static final int APPLY_STATE_DOCTOR_NO_REPLY = 6;

    /**
     * 收款状态 0已经收款
     */
    public static final int PAY_STATE_ALREADY_TO_PAY = 0;
    /**
     * 收款状态 1无需收款
     */
    public static final int PAY_STATE_NO_NEED_PAY = 1;

    /**
     * 收款状态 2未收款
     */
    public static final int PAY_STATE_NON_PAYMENT = 2;

    /**
     * 收款状态 3收款中
     */
    public static final int PAY_STATE_TO_PAY_ING = 3;

    /**
     * 收款状态 4收款失败
     */
    public static final int PAY_STATE_PAY_FAILED = 4;

    /**
     * 收款状态 5退款中
     */
    public static final int PAY_STATE_REFUND_ING = 5;

    /**
     * 收款状态 6已退款
     */
    public static final int PAY_STATE_ALREADY_REFUND = 6;

    /**
     * 收款状态 7自动退款失败
     */
    public static final int PAY_STATE_REFUND_FAILED = 7;

    /**
     * 收款状态 8GJK退款不通过, 不退款
     */
    public static final int PAY_STATE_GJK_REFUSE_REFUND = 8;

    /**
     * Business-type codes are not contiguous: 9 and 11 are defined here and 10 is not, so any
     * other value, such as 10, matches neither constant.
     */
    public static final int BUS_TYPE_TX_IMG = 9;

    public static final int BUS_TYPE_PHONE = 11;
    /**
     * 通信代码
     */
    @JsonField(value = "code")
    private String code;
    /**
     * 通信内容
     */
    @JsonField(value = "content")
    private List<RefundListContentInfo> content;

    @JsonField(value = "message")
    private String message;
    /**
     * 请求的UTC时间戳秒
     */
    @JsonField(value = "time_out")
    private String time_out;
    /**
     * 总记录数
     */
    @JsonField(value = "total")
    private String total;

    public String getCode() {
        return code;
    }

    public List<RefundListContentInfo> getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returned as the raw string from the response, so a caller that needs the seconds as a number
     * parses it, for example "123" to 123L.
     */
    public String getTime_out() {
        return time_out;
    }

    public String getTotal() {
        return total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(List<RefundListContentInfo> content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prints content last through the list's own toString, so each RefundListContentInfo
        // appears in whatever form its own toString gives.
        return "RefundListInfo{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", time_out='" + time_out + '\'' +
                ", total='" + total + '\'' +
                ", content=" + content +
                '}';
    }
}
