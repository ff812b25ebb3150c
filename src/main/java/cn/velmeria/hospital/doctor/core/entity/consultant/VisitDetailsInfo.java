/*
 * Describes one visit row in which appointment id, cure type, pay flag and pay amount carry JSON
 * keys, while selected is a plain in-memory flag. Only selected has a setter, so it is the one
 * field callers change on a filled row; it starts false on a new instance.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One visit of a schedule.
 */
public class VisitDetailsInfo implements Serializable {

    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("cure_type")
    private int cureType;
    @JsonField("is_pay")
    private int isPay;
    @JsonField("pay_value")
    private String payValue;
    private boolean selected; // 界面选中状态，不从 JSON 读取

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getCureType() {
        return cureType;
    }

    public int getIsPay() {
        return isPay;
    }

    /**
     * The amount is a String, so any arithmetic on it needs parsing first.
     */
    public String getPayValue() {
        return payValue;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "VisitDetailsInfo{" +
                "appointmentId=" + appointmentId +
                ", cureType=" + cureType +
                ", isPay=" + isPay +
                ", payValue='" + payValue + '\'' +
                ", selected=" + selected +
                '}';
    }
}
