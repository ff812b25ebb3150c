/*
 * Carries a doctor's id, name, referral_only flag and online_state value as a mutable bean, plus
 * two groups of int constants, business states 0 and 101 to 103 and doctor states -1, 0, 2 and 3.
 * The class only stores and returns values; it never compares a field with these constants.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class DoctorInfo {
    /**
     * 0 is also the default of any unset int field, so a fresh object reads as this state.
     */
    public static final int BUSINESS_STATE_NORMAL = 0;
    public static final int BUSINESS_STATE_APPOINT_INQUIRY = 101;   //预约会诊接诊
    public static final int BUSINESS_STATE_DIRECT_REFERRALS = 102;
    public static final int BUSINESS_STATE_REST = 103; //休息中

    // 0:离线接诊, 2:忙线, 3: 在线接诊
    public static final int DOCTOR_STATE_OFFLINE = 0;
    public static final int DOCTOR_STATE_INQUIRYING = 2;
    public static final int DOCTOR_STATE_ONLINE = 3;
    /**
     * Negative, so it sits outside the 0, 2, 3 range that the comment above covers.
     */
    public static final int DOCTOR_STATE_STOP_INQUIRY = -1;


    @JsonField(value = "doc_id")
    private int doctorId;

    @JsonField(value = "doc_name")
    private String doctorName;

    /**
     * Kept as an int rather than a boolean, so values other than 0 and 1 are stored unchanged.
     */
    @JsonField(value = "referral_only")
    private int referralOnly;

    /**
     * setOnLineState stores any int without checking it against the DOCTOR_STATE_* values.
     */
    @JsonField(value = "online_state")
    private int onLineState;

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public int getReferralOnly() {
        return referralOnly;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }

    public void setReferralOnly(int referralOnly) {
        this.referralOnly = referralOnly;
    }
}
