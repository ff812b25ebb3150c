/*
 * Holds one outpatient referral record as a plain serializable bean, with each field tagged by
 * @JsonField carrying a snake_case key such as "order_id". The top-level object carries patient,
 * order, treating-doctor and launching-doctor values, a list of picture strings, a list of
 * AdviceArrBean entries and a list of TransArrBean entries. Each TransArrBean holds its own list
 * of PresListBean entries, so the data forms a three-level tree. Accessors only read or assign
 * fields with no checks, and the toString methods walk the same tree, with each list printing its
 * elements through their own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * All three nested bean types also implement Serializable. Java serialization of a whole record
 * also needs the List implementations stored in adviceArr, picList and transArr to be
 * serializable.
 */
public class OutpatientReferralInfo implements Serializable {
    /**
     * Null until set. getAdviceArr returns this same reference, so code that adds to the returned
     * list changes this record.
     */
    @JsonField("advice_arr")
    private List<AdviceArrBean> adviceArr;
    /**
     * Kept as text rather than a number, so age arithmetic needs parsing first. Sorting the
     * strings compares characters, which puts "9" after "10".
     */
    @JsonField("age")
    private String age;
    @JsonField("card_no")
    private String cardNo;
    /**
     * The four cure_* values and insert_dt are held as raw strings. Nothing here parses or checks
     * their format, or checks that the begin value comes before the end value.
     */
    @JsonField("cure_begin_dt")
    private String cureBeginDt;
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("cure_end_dt")
    private String cureEndDt;
    @JsonField("cure_update_dt")
    private String cureUpdateDt;
    @JsonField("dgws_uid")
    private String dgwsUid;
    @JsonField("doctor_hos")
    private String doctorHos;
    /**
     * Primitive int fields such as this default to 0 when never assigned, so a 0 looks the same as
     * a missing doctor_id. The String fields default to null instead.
     */
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("gender")
    private int gender;
    /**
     * The field is named inserDt while its key is "insert_dt". The accessors getInserDt and
     * setInserDt follow the field name, not the key text.
     */
    @JsonField("insert_dt")
    private String inserDt;
    /**
     * Typed as String, unlike the int isRegPatient below, so a test on it compares text rather
     * than numbers.
     */
    @JsonField("is_delete")
    private String isDelete;
    /**
     * 是否已经是就诊人
     */
    @JsonField("is_reg_patient")
    private int isRegPatient;
    @JsonField("item_id")
    private String itemId;
    @JsonField("launch_doctor_hos")
    private String launchDoctorHos;
    @JsonField("launch_doctor_id")
    private int launchDoctorId;
    @JsonField("launch_doctor_name")
    private String launchDoctorName;
    @JsonField("launch_hospital")
    private String launchHospital;
    /**
     * An int here, whereas PresListBean.medicalId under the same "medical_id" key is a String.
     * Matching a presList entry to this record therefore needs a conversion such as
     * String.valueOf(medicalId).
     */
    @JsonField("medical_id")
    private int medicalId;
    /**
     * 已完成问诊数量
     */
    @JsonField("order_finish")
    private int orderFinish;
    @JsonField("order_id")
    private int orderId;
    /**
     * orderState and tempState are both free text, and no set of allowed values is enforced here.
     */
    @JsonField("order_state")
    private String orderState;
    @JsonField("order_title")
    private String orderTitle;
    @JsonField("order_type")
    private int orderType;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("phone_num")
    private String phoneNum;
    /**
     * Holds plain strings, one per picture entry. A null list and an empty list are kept distinct,
     * so readers must handle both.
     */
    @JsonField("pic_list")
    private List<String> picList;
    @JsonField("reg_patient_id")
    private int regPatientId;
    @JsonField("state_reason")
    private String stateReason;
    @JsonField("temp_state")
    private String tempState;
    /**
     * The second child list. Each element is a static TransArrBean that may carry its own
     * presList.
     */
    @JsonField("trans_arr")
    private List<TransArrBean> transArr;
    /**
     * The field is named useId while its key is "user_id", and getUseId and setUseId keep that
     * spelling. It is a String, while doctorId and launchDoctorId are int.
     */
    @JsonField("user_id")
    private String useId;

    /**
     * Every getter in this class returns the stored field directly, with no copying of lists and
     * no replacement of null.
     */
    public List<AdviceArrBean> getAdviceArr() {
        return adviceArr;
    }

    public String getAge() {
        return age;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCureBeginDt() {
        return cureBeginDt;
    }

    public String getCureDt() {
        return cureDt;
    }

    public String getCureEndDt() {
        return cureEndDt;
    }

    public String getCureUpdateDt() {
        return cureUpdateDt;
    }

    public String getDgwsUid() {
        return dgwsUid;
    }

    public String getDoctorHos() {
        return doctorHos;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getGender() {
        return gender;
    }

    public String getInserDt() {
        return inserDt;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public int getIsRegPatient() {
        return isRegPatient;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLaunchDoctorHos() {
        return launchDoctorHos;
    }

    public int getLaunchDoctorId() {
        return launchDoctorId;
    }

    public String getLaunchDoctorName() {
        return launchDoctorName;
    }

    public String getLaunchHospital() {
        return launchHospital;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getOrderFinish() {
        return orderFinish;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public List<String> getPicList() {
        return picList;
    }

    public int getRegPatientId() {
        return regPatientId;
    }

    public String getStateReason() {
        return stateReason;
    }

    public String getTempState() {
        return tempState;
    }

    public List<TransArrBean> getTransArr() {
        return transArr;
    }

    public String getUseId() {
        return useId;
    }

    /**
     * Every setter assigns its argument as given, null included. A list passed in stays shared
     * with the caller, so later changes made by the caller show up in this record.
     */
    public void setAdviceArr(List<AdviceArrBean> adviceArr) {
        this.adviceArr = adviceArr;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCureBeginDt(String cureBeginDt) {
        this.cureBeginDt = cureBeginDt;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    public void setCureEndDt(String cureEndDt) {
        this.cureEndDt = cureEndDt;
    }

    public void setCureUpdateDt(String cureUpdateDt) {
        this.cureUpdateDt = cureUpdateDt;
    }

    public void setDgwsUid(String dgwsUid) {
        this.dgwsUid = dgwsUid;
    }

    public void setDoctorHos(String doctorHos) {
        this.doctorHos = doctorHos;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInserDt(String inserDt) {
        this.inserDt = inserDt;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsRegPatient(int isRegPatient) {
        this.isRegPatient = isRegPatient;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLaunchDoctorHos(String launchDoctorHos) {
        this.launchDoctorHos = launchDoctorHos;
    }

    public void setLaunchDoctorId(int launchDoctorId) {
        this.launchDoctorId = launchDoctorId;
    }

    public void setLaunchDoctorName(String launchDoctorName) {
        this.launchDoctorName = launchDoctorName;
    }

    public void setLaunchHospital(String launchHospital) {
        this.launchHospital = launchHospital;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setOrderFinish(int orderFinish) {
        this.orderFinish = orderFinish;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setRegPatientId(int regPatientId) {
        this.regPatientId = regPatientId;
    }

    public void setStateReason(String stateReason) {
        this.stateReason = stateReason;
    }

    public void setTempState(String tempState) {
        this.tempState = tempState;
    }

    public void setTransArr(List<TransArrBean> transArr) {
        this.transArr = transArr;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    @Override
    public String toString() {
        // Prints all 34 fields, but in an order that differs from their declaration order. For
        // example, orderType 2 with a null orderTitle gives text starting
        // "OutpatientReferralInfo{orderType=2, orderTitle='null', ...". String fields are wrapped
        // in single quotes, while int fields and lists are not. The output includes cardNo and
        // phoneNum as stored.
        return "OutpatientReferralInfo{" +
                "orderType=" + orderType +
                ", orderTitle='" + orderTitle + '\'' +
                ", orderState='" + orderState + '\'' +
                ", stateReason='" + stateReason + '\'' +
                ", medicalId=" + medicalId +
                ", orderId=" + orderId +
                ", itemId='" + itemId + '\'' +
                ", useId='" + useId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", gender=" + gender +
                ", cureDt='" + cureDt + '\'' +
                ", age='" + age + '\'' +
                ", tempState='" + tempState + '\'' +
                ", dgwsUid='" + dgwsUid + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", inserDt='" + inserDt + '\'' +
                ", doctorId=" + doctorId +
                ", launchDoctorId=" + launchDoctorId +
                ", launchDoctorName='" + launchDoctorName + '\'' +
                ", launchHospital='" + launchHospital + '\'' +
                ", orderFinish=" + orderFinish +
                ", doctorHos='" + doctorHos + '\'' +
                ", launchDoctorHos='" + launchDoctorHos + '\'' +
                ", picList=" + picList +
                ", isRegPatient=" + isRegPatient +
                ", regPatientId=" + regPatientId +
                ", doctorName='" + doctorName + '\'' +
                ", cureBeginDt='" + cureBeginDt + '\'' +
                ", cureUpdateDt='" + cureUpdateDt + '\'' +
                ", cureEndDt='" + cureEndDt + '\'' +
                ", adviceArr=" + adviceArr +
                ", transArr=" + transArr +
                '}';
    }

    /**
     * Declared without static, so each AdviceArrBean is an inner instance that needs an enclosing
     * OutpatientReferralInfo, for example outer.new AdviceArrBean(). Java serialization of an
     * AdviceArrBean also writes that enclosing object. TransArrBean and PresListBean are static
     * and have no such tie.
     */
    public class AdviceArrBean implements Serializable {
        @JsonField("disease_desc")
        private String diseaseDesc;
        @JsonField("disease_name")
        private String diseaseName;
        /**
         * diseaseDesc, diseaseName and inspect use the same keys as the first three fields of
         * TransArrBean. The two types are still separate, and nothing here copies values between
         * them.
         */
        @JsonField("inspect")
        private String inspect;

        public String getDiseaseDesc() {
            return diseaseDesc;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public String getInspect() {
            return inspect;
        }

        public void setDiseaseDesc(String diseaseDesc) {
            this.diseaseDesc = diseaseDesc;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public void setInspect(String inspect) {
            this.inspect = inspect;
        }

        @Override
        public String toString() {
            // Prints diseaseName before diseaseDesc, unlike the field order. A null field shows as
            // 'null' inside quotes.
            return "AdviceArrBean{" +
                    "diseaseName='" + diseaseName + '\'' +
                    ", diseaseDesc='" + diseaseDesc + '\'' +
                    ", inspect='" + inspect + '\'' +
                    '}';
        }
    }

    /**
     * One entry of transArr. Being static, it can be created and serialized without an enclosing
     * record.
     */
    public static class TransArrBean implements Serializable {
        @JsonField("disease_desc")
        private String diseaseDesc;
        @JsonField("disease_name")
        private String diseaseName;
        @JsonField("inspect")
        private String inspect;
        /**
         * Third level of the tree. getPresList returns this reference, and setPresList stores the
         * caller's list as given.
         */
        @JsonField("pres_list")
        private List<PresListBean> presList;
        @JsonField("receive")
        private String receive;
        @JsonField("receive_name")
        private String receiveName;
        /**
         * referral, referralName, receive and receiveName are set by separate setters. Nothing
         * here keeps one of these strings in step with another.
         */
        @JsonField("referral")
        private String referral;
        @JsonField("referral_desc")
        private String referralDesc;
        @JsonField("referral_name")
        private String referralName;

        public String getDiseaseDesc() {
            return diseaseDesc;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public String getInspect() {
            return inspect;
        }

        public List<PresListBean> getPresList() {
            return presList;
        }

        public String getReceive() {
            return receive;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getReferral() {
            return referral;
        }

        public String getReferralDesc() {
            return referralDesc;
        }

        public String getReferralName() {
            return referralName;
        }

        public void setDiseaseDesc(String diseaseDesc) {
            this.diseaseDesc = diseaseDesc;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public void setInspect(String inspect) {
            this.inspect = inspect;
        }

        public void setPresList(List<PresListBean> presList) {
            this.presList = presList;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public void setReferral(String referral) {
            this.referral = referral;
        }

        public void setReferralDesc(String referralDesc) {
            this.referralDesc = referralDesc;
        }

        public void setReferralName(String referralName) {
            this.referralName = referralName;
        }

        @Override
        public String toString() {
            // Starts with the referral fields and ends with presList, whose elements print through
            // PresListBean.toString. With an ArrayList holding two entries, the text ends
            // "presList=[PresListBean{...}, PresListBean{...}]}".
            return "TransArrBean{" +
                    "referral='" + referral + '\'' +
                    ", referralName='" + referralName + '\'' +
                    ", receive='" + receive + '\'' +
                    ", receiveName='" + receiveName + '\'' +
                    ", referralDesc='" + referralDesc + '\'' +
                    ", inspect='" + inspect + '\'' +
                    ", diseaseName='" + diseaseName + '\'' +
                    ", diseaseDesc='" + diseaseDesc + '\'' +
                    ", presList=" + presList +
                    '}';
        }
    }

    /**
     * Leaf of the tree, one presList entry. Every field is a String, including dose and cycleNum,
     * so any quantity arithmetic needs parsing, and a non-numeric value only fails at that point.
     */
    public static class PresListBean implements Serializable {
        @JsonField("cycle")
        private String cycle;
        @JsonField("cycle_num")
        private String cycleNum;
        @JsonField("dose")
        private String dose;
        /**
         * Kept apart from dose. The unit string is neither attached to the dose nor checked
         * against it.
         */
        @JsonField("dose_unit")
        private String doseUnit;
        @JsonField("drug_name")
        private String drugName;
        @JsonField("id")
        private String id;
        /**
         * Uses the same "insert_dt" key as the outer record's inserDt, but here the field is
         * spelled insertDt, with getInsertDt and setInsertDt to match.
         */
        @JsonField("insert_dt")
        private String insertDt;
        @JsonField("medical_id")
        private String medicalId;
        @JsonField("remark")
        private String remark;

        public String getCycle() {
            return cycle;
        }

        public String getCycleNum() {
            return cycleNum;
        }

        public String getDose() {
            return dose;
        }

        public String getDoseUnit() {
            return doseUnit;
        }

        public String getDrugName() {
            return drugName;
        }

        public String getId() {
            return id;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public String getMedicalId() {
            return medicalId;
        }

        public String getRemark() {
            return remark;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public void setCycleNum(String cycleNum) {
            this.cycleNum = cycleNum;
        }

        public void setDose(String dose) {
            this.dose = dose;
        }

        public void setDoseUnit(String doseUnit) {
            this.doseUnit = doseUnit;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public void setMedicalId(String medicalId) {
            this.medicalId = medicalId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            // Prints id and medicalId first. As in the other toString methods, null fields appear
            // as 'null' in quotes.
            return "PresListBean{" +
                    "id='" + id + '\'' +
                    ", medicalId='" + medicalId + '\'' +
                    ", drugName='" + drugName + '\'' +
                    ", cycle='" + cycle + '\'' +
                    ", cycleNum='" + cycleNum + '\'' +
                    ", dose='" + dose + '\'' +
                    ", doseUnit='" + doseUnit + '\'' +
                    ", remark='" + remark + '\'' +
                    ", insertDt='" + insertDt + '\'' +
                    '}';
        }
    }
}
