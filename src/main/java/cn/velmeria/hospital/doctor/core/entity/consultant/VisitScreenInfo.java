/*
 * Mutable filter state for the visit list: a doctor id and begin and end date texts carry JSON
 * keys, while selectTimeResId is a local int with no key. Every field has a getter and a setter,
 * so callers build the filter step by step; an untouched doctorId stays 0 and untouched dates stay
 * null.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Filter conditions of the visit list.
 */
public class VisitScreenInfo implements Serializable {

    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    private int selectTimeResId; // 选中的时间段按钮

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public int getSelectTimeResId() {
        return selectTimeResId;
    }

    /**
     * There is no range check, so any int is kept and toString prints it as a bare number.
     */
    public void setSelectTimeResId(int selectTimeResId) {
        this.selectTimeResId = selectTimeResId;
    }

    @Override
    public String toString() {
        return "VisitScreenInfo{" +
                "doctorId=" + doctorId +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", selectTimeResId=" + selectTimeResId +
                '}';
    }
}
