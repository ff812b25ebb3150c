/*
 * Bean for one phone-inquiry record: who asked, which doctor, state, call status, payment, refund,
 * hospital and timestamps. Each field carries a @JsonField annotation naming its snake_case key,
 * and getters and setters expose each field with no logic or checks. The numeric codes are
 * described only in the field comments and are plain ints.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PhoneInquiryRecordInfo {

    /**
     * The annotation value, not the Java field name, is the external key, so renaming a field here
     * leaves its key unchanged.
     */
    @JsonField("inquiry_id")
    private String inquiryId;//问诊编号
    @JsonField("ask_uid")
    private int askUid;//问诊人ID(患者)
    @JsonField("doc_uid")
    private int docUid;//医生ID
    @JsonField("doctor_name")
    private String doctorName;//医生姓名
    @JsonField("patient_name")
    private String patientName;//问诊人姓名

    /**
     * The codes listed here give 1 and 2 different meanings from PhoneInquiryInfo's constants, so
     * check a record's state against this list.
     */
    @JsonField("inquiry_state")
    private int inquiryState;//问诊状态 0为待通话 1为待医生确认 2为已结束 5主动关闭 6待接诊超时关闭
    /**
     * The listed codes skip 3.
     */
    @JsonField("call_status")
    private int callStatus;//图文问诊通话状态 0正常通话 1医生正在通话 2医生暂不方便 4患者暂不方便 5未接听
    /**
     * createDt, finishDt and updateDt are kept as strings while insertDt is a long, so comparing
     * or sorting these times needs a different conversion for each type.
     */
    @JsonField("create_dt")
    private String createDt;//问诊创建时间
    @JsonField("finish_dt")
    private String finishDt;//问诊结束时间

    @JsonField("pay_state")
    private int payState;//付款状态 0未付款 1已付款
    @JsonField("trade_type")
    private int tradeType;//支付类型 1为APP支付宝 2为APP微信 3为PC支付宝 4为PC微信
    /**
     * The price is a String, so arithmetic on it needs an explicit parse.
     */
    @JsonField("pc_price")
    private String pcPrice;//问诊价格
    @JsonField("hospital_id")
    private int hospitalId;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("patient_sex")
    private String patientSex;
    @JsonField("age")
    private int age;

    @JsonField("insert_dt")
    private long insertDt;//提交时间
    @JsonField("update_dt")
    private String updateDt;//最后更新时间

    @JsonField("refund_state")
    private int refundState;//每日退款状态 0表示待退款 1表示退款已发起 2 表示已退款

    @JsonField("im_inquiry_id")
    private String imInquiryId;

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public int getAskUid() {
        return askUid;
    }

    public void setAskUid(int askUid) {
        this.askUid = askUid;
    }

    public int getDocUid() {
        return docUid;
    }

    public void setDocUid(int docUid) {
        this.docUid = docUid;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getInquiryState() {
        return inquiryState;
    }

    public void setInquiryState(int inquiryState) {
        this.inquiryState = inquiryState;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getFinishDt() {
        return finishDt;
    }

    public void setFinishDt(String finishDt) {
        this.finishDt = finishDt;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getPcPrice() {
        return pcPrice;
    }

    public void setPcPrice(String pcPrice) {
        this.pcPrice = pcPrice;
    }

    public long getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(long insertDt) {
        this.insertDt = insertDt;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public String getImInquiryId() {
        return imInquiryId;
    }

    public void setImInquiryId(String imInquiryId) {
        this.imInquiryId = imInquiryId;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Prints every field except insertDt, updateDt and imInquiryId.
     */
    @Override
    public String toString() {
        return "PhoneInquiryRecordInfo{" +
                "inquiryId='" + inquiryId + '\'' +
                ", askUid=" + askUid +
                ", docUid=" + docUid +
                ", doctorName='" + doctorName + '\'' +
                ", patientName='" + patientName + '\'' +
                ", inquiryState=" + inquiryState +
                ", callStatus=" + callStatus +
                ", createDt='" + createDt + '\'' +
                ", finishDt='" + finishDt + '\'' +
                ", payState=" + payState +
                ", tradeType=" + tradeType +
                ", pcPrice='" + pcPrice + '\'' +
                ", hospitalId=" + hospitalId +
                ", hospitalName='" + hospitalName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", age=" + age +
                ", refundState=" + refundState +
                '}';
    }
}
