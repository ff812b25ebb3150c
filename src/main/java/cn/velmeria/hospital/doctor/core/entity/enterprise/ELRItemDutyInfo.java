/*
 * Holds the duty details returned for an order: the contact phone, the start and end of the duty
 * window as time-of-day text, a warning text, and an int duty state. Fields are filled under their
 * @JsonField keys. Only getters are exposed, so the object is read-only to callers.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 企业入组上传病例，请求订单值班信息实体
 */
public class ELRItemDutyInfo implements Serializable {
    /**
     * 会诊负责人电话
     */
    @JsonField("phone_num")
    private String phoneNum;
    /**
     * 值班起始时间 时-分-秒
     */
    @JsonField("sdt")
    private String sdt;
    /**
     * 值班结束时间 时-分-秒
     */
    @JsonField("edt")
    private String edt;
    /**
     * 会诊负责人联系方式异常提示
     */
    @JsonField("tips")
    private String tips;
    /**
     * 值班状态,0-值班期间 1-非值班期间
     */
    @JsonField("duty_state")
    private int dutyState;

    public ELRItemDutyInfo() {
    }

    /**
     * The int field starts at 0, which the field's note reads as being on duty, so an object whose
     * state was never written reports on duty.
     */
    public int getDutyState() {
        return dutyState;
    }

    /**
     * sdt and edt are kept as unparsed time text; deciding whether the current moment falls
     * between them is left to the caller.
     */
    public String getEdt() {
        return edt;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSdt() {
        return sdt;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public String toString() {
        return "ELRItemDutyInfo{" +
                "phoneNum='" + phoneNum + '\'' +
                ", sdt='" + sdt + '\'' +
                ", edt='" + edt + '\'' +
                ", tips='" + tips + '\'' +
                ", dutyState=" + dutyState +
                '}';
    }
}
