/*
 * Gathers what the success screen shows after a consultation is submitted: appointment id, serial
 * number, relate key, predicted time, patient name and phone, scheduling type, a choose-doctor
 * flag and the chosen schedule. Every field has a JSON key and a setter, so an instance can be
 * read from a response or built field by field. The nested ChooseScheduleInfo is the same type
 * used when launching a consultation, and its own toString is inlined here.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ChooseScheduleInfo;

import java.io.Serializable;

/**
 * What the success screen shows after a consultation was submitted.
 */
public class SubmitSuccessInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentID;
    @JsonField("serial_number")
    private String serialNumber;
    @JsonField("relate_key")
    private String relateKey;
    @JsonField("predict_dt")
    private String predictDt;
    @JsonField("real_name")
    private String realName;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("scheduling_type")
    private int schedulingType;
    /**
     * setIsChooseDoc writes this flag, but it has no getter, so outside toString nothing in this
     * class reads it back.
     */
    @JsonField("is_choose_doc")
    private boolean isChooseDoc;
    /**
     * Holds the reference passed to setScheduleInfo without copying it, so later changes to that
     * object show here too.
     */
    @JsonField("schedule_info")
    private ChooseScheduleInfo scheduleInfo;

    public int getAppointmentID() {
        return appointmentID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getRelateKey() {
        return relateKey;
    }

    /**
     * The predicted time stays the raw string, so any formatting or parsing is left to the caller.
     */
    public String getPredictDt() {
        return predictDt;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getSchedulingType() {
        return schedulingType;
    }

    public ChooseScheduleInfo getScheduleInfo() {
        return scheduleInfo;
    }

    public void setAppointmentID(int appointmentID) {
        this.appointmentID = appointmentID;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setRelateKey(String relateKey) {
        this.relateKey = relateKey;
    }

    public void setPredictDt(String predictDt) {
        this.predictDt = predictDt;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSchedulingType(int schedulingType) {
        this.schedulingType = schedulingType;
    }

    public void setIsChooseDoc(boolean isChooseDoc) {
        this.isChooseDoc = isChooseDoc;
    }

    public void setScheduleInfo(ChooseScheduleInfo scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }

    @Override
    public String toString() {
        return "SubmitSuccessInfo{" +
                "appointmentID=" + appointmentID +
                ", serialNumber='" + serialNumber + '\'' +
                ", relateKey='" + relateKey + '\'' +
                ", predictDt='" + predictDt + '\'' +
                ", realName='" + realName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", schedulingType=" + schedulingType +
                ", isChooseDoc=" + isChooseDoc +
                ", scheduleInfo=" + scheduleInfo +
                '}';
    }
}
