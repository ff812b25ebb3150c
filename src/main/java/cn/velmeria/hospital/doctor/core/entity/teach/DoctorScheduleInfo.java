/*
 * Holds one lecture schedule entry as plain mutable state: each private field is tagged with the
 * snake_case key named in its @JsonField annotation and paired with a getter and setter that only
 * return or assign it. Nothing is computed or validated, so any link between fields, such as
 * nowNum against admissionNum or beginDt before endDt, is left to callers. The enterprise code
 * values sit one level down in a nested EnterpriseCodeInfoBean held under the single
 * enterprise_code_info key.
 */
package cn.velmeria.hospital.doctor.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 讲课日程信息
 */

public class DoctorScheduleInfo {

    /**
     * Grade ids are plain ints, so a schedule whose ids were never set reads 0 from both getters,
     * which a caller cannot tell apart from a real id of 0.
     */
    @JsonField("first_grade_id")
    private int firstGradeId;
    @JsonField("second_grade_id")
    private int secondGradeId;
    @JsonField("state")
    private int state;
    /**
     * nowNum and admissionNum are independent counters; the setters accept any int, so nowNum can
     * exceed admissionNum or go negative unless the caller guards it.
     */
    @JsonField("now_num")
    private int nowNum;
    @JsonField("admission_num")
    private int admissionNum;
    /**
     * scheduingType and scheduingId are separate ints; nothing here checks that an id is present
     * when a type is set, or the other way round.
     */
    @JsonField("scheduing_type")
    private int scheduingType;
    @JsonField("scheduing_id")
    private int scheduingId;
    /**
     * Begin and end times stay raw strings with no parsing, so their format and order are whatever
     * was set, and comparing them as times needs parsing by the caller.
     */
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("enterprise_id")
    private int enterpriseId;
    /**
     * Flags such as isEnterpriseShow and isNewAppointment are ints rather than booleans, so any
     * value is stored and the meaning of each value is decided outside this class.
     */
    @JsonField("is_enterprise_show")
    private int isEnterpriseShow;
    @JsonField("banner_src")
    private String bannerSrc;
    @JsonField("enterprise_logo")
    private String enterpriseLogo;
    @JsonField("is_new_appointment")
    private int isNewAppointment;
    @JsonField("enterprise_icon")
    private String enterpriseIcon;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * opType, opId and opIdType are three separate ints with no rule tying them together in this
     * class.
     */
    @JsonField("op_type")
    private int opType;
    @JsonField("op_id")
    private int opId;
    @JsonField("op_id_type")
    private int opIdType;
    @JsonField("video_src")
    private int videoSrc;
    @JsonField("info_src")
    private String infoSrc;
    /**
     * The money amounts doctorPay, admissionPrice and firstDiaDoctorMoney are Strings, so no
     * rounding or arithmetic happens here; a caller adding them must parse each one, and a null or
     * non-numeric value fails at that point, not when it is stored.
     */
    @JsonField("doctor_pay")
    private String doctorPay;
    @JsonField("admission_price")
    private String admissionPrice;

    @JsonField("first_dia_doctor_money")
    private String firstDiaDoctorMoney;
    /**
     * gradePriceId is a String while the other ids are ints, so compare it with equals rather than
     * ==.
     */
    @JsonField("grade_price_id")
    private String gradePriceId;

    @JsonField("package_id")
    private int packageId;

    /**
     * Stays null until set, so getEnterpriseCodeInfo().getCodeUrl() throws NullPointerException
     * when no code info was supplied; check the bean before reading from it.
     */
    @JsonField("enterprise_code_info")
    private EnterpriseCodeInfoBean enterpriseCodeInfo;

    public int getAdmissionNum() {
        return admissionNum;
    }

    public String getAdmissionPrice() {
        return admissionPrice;
    }

    public String getBannerSrc() {
        return bannerSrc;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorPay() {
        return doctorPay;
    }

    public String getEndDt() {
        return endDt;
    }

    /**
     * Returns the same bean instance that was stored, so changes made through it show up in this
     * schedule as well.
     */
    public EnterpriseCodeInfoBean getEnterpriseCodeInfo() {
        return enterpriseCodeInfo;
    }

    public String getEnterpriseIcon() {
        return enterpriseIcon;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public String getFirstDiaDoctorMoney() {
        return firstDiaDoctorMoney;
    }

    public int getFirstGradeId() {
        return firstGradeId;
    }

    public String getGradePriceId() {
        return gradePriceId;
    }

    public String getInfoSrc() {
        return infoSrc;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsEnterpriseShow() {
        return isEnterpriseShow;
    }

    public int getIsNewAppointment() {
        return isNewAppointment;
    }

    public int getNowNum() {
        return nowNum;
    }

    public int getOpId() {
        return opId;
    }

    public int getOpIdType() {
        return opIdType;
    }

    public int getOpType() {
        return opType;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getScheduingId() {
        return scheduingId;
    }

    public int getScheduingType() {
        return scheduingType;
    }

    public int getSecondGradeId() {
        return secondGradeId;
    }

    public int getState() {
        return state;
    }

    public int getVideoSrc() {
        return videoSrc;
    }

    public void setAdmissionNum(int admissionNum) {
        this.admissionNum = admissionNum;
    }

    public void setAdmissionPrice(String admissionPrice) {
        this.admissionPrice = admissionPrice;
    }

    public void setBannerSrc(String bannerSrc) {
        this.bannerSrc = bannerSrc;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorPay(String doctorPay) {
        this.doctorPay = doctorPay;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setEnterpriseCodeInfo(EnterpriseCodeInfoBean enterpriseCodeInfo) {
        this.enterpriseCodeInfo = enterpriseCodeInfo;
    }

    public void setEnterpriseIcon(String enterpriseIcon) {
        this.enterpriseIcon = enterpriseIcon;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEnterpriseLogo(String enterpriseLogo) {
        this.enterpriseLogo = enterpriseLogo;
    }

    public void setFirstDiaDoctorMoney(String firstDiaDoctorMoney) {
        this.firstDiaDoctorMoney = firstDiaDoctorMoney;
    }

    public void setFirstGradeId(int firstGradeId) {
        this.firstGradeId = firstGradeId;
    }

    public void setGradePriceId(String gradePriceId) {
        this.gradePriceId = gradePriceId;
    }

    public void setInfoSrc(String infoSrc) {
        this.infoSrc = infoSrc;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setIsEnterpriseShow(int isEnterpriseShow) {
        this.isEnterpriseShow = isEnterpriseShow;
    }

    public void setIsNewAppointment(int isNewAppointment) {
        this.isNewAppointment = isNewAppointment;
    }

    public void setNowNum(int nowNum) {
        this.nowNum = nowNum;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }

    public void setOpIdType(int opIdType) {
        this.opIdType = opIdType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setScheduingType(int scheduingType) {
        this.scheduingType = scheduingType;
    }

    public void setSecondGradeId(int secondGradeId) {
        this.secondGradeId = secondGradeId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideoSrc(int videoSrc) {
        this.videoSrc = videoSrc;
    }

    /**
     * Static nested, so it can be created on its own without an outer DoctorScheduleInfo; it
     * carries three Strings with plain accessors.
     */
    public static class EnterpriseCodeInfoBean {

        @JsonField("code_title")
        private String codeTitle;
        /**
         * codeOpen is a String, not a boolean, so any test on it has to compare text.
         */
        @JsonField("code_open")
        private String codeOpen;
        @JsonField("code_url")
        private String codeUrl;

        public String getCodeOpen() {
            return codeOpen;
        }

        public String getCodeTitle() {
            return codeTitle;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeOpen(String codeOpen) {
            this.codeOpen = codeOpen;
        }

        public void setCodeTitle(String codeTitle) {
            this.codeTitle = codeTitle;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }
    }
}
