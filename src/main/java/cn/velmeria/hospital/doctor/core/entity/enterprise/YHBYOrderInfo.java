/*
 * Carries a short summary of one order: ids, state codes, the insert time, and the names,
 * hospitals and departments of the doctor and the launching doctor. It also holds a logo string, a
 * level and a type description. Fields bind to the keys in their @JsonField annotations and are
 * exposed only through getters. Many keys match those in YHBYOrderDetailInfo, but the two classes
 * share no code and nothing converts one into the other.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class YHBYOrderInfo implements Serializable {
    /**
     * Unfilled ints read as 0 and unfilled strings as null, since the class has no constructor or
     * setters that supply other defaults.
     */
    @JsonField("order_id")
    private int orderId;
    @JsonField("launch_doctor_id")
    private int launchDoctorId;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("order_state")
    private int orderState;
    @JsonField("state_reason")
    private int stateReason;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("launch_doctor_name")
    private String launchDoctorName;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    /**
     * The field and getter are named luanchDepartmentName, but the annotation binds the key
     * launch_department_name. Code that pairs this with YHBYOrderDetailInfo's
     * getLaunchDepartmentName must call getLuanchDepartmentName here.
     */
    @JsonField("launch_department_name")
    private String luanchDepartmentName;
    /**
     * atthosLogo and doctorLevel are plain strings with no counterpart in YHBYOrderDetailInfo.
     */
    @JsonField("atthos_logo")
    private String atthosLogo;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("doctor_hospital_name")
    private String doctorHospitalName;
    @JsonField("doctor_department_name")
    private String doctorDepartmentName;
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("order_type_desc")
    private String orderTypeDesc;

    public String getAtthosLogo() {
        return atthosLogo;
    }

    public String getDoctorDepartmentName() {
        return doctorDepartmentName;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getLaunchDoctorId() {
        return launchDoctorId;
    }

    public String getLaunchDoctorName() {
        return launchDoctorName;
    }

    public String getLaunchHospitalName() {
        return launchHospitalName;
    }

    public String getLuanchDepartmentName() {
        return luanchDepartmentName;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOrderTypeDesc() {
        return orderTypeDesc;
    }

    public int getStateReason() {
        return stateReason;
    }

    /**
     * An unset string prints as null inside the quotes; for example, a null atthosLogo yields
     * atthosLogo='null'.
     */
    @Override
    public String toString() {
        return "YHBYOrderInfo{" +
                "orderId=" + orderId +
                ", launchDoctorId=" + launchDoctorId +
                ", doctorId=" + doctorId +
                ", orderState=" + orderState +
                ", stateReason=" + stateReason +
                ", insertDt='" + insertDt + '\'' +
                ", launchDoctorName='" + launchDoctorName + '\'' +
                ", launchHospitalName='" + launchHospitalName + '\'' +
                ", luanchDepartmentName='" + luanchDepartmentName + '\'' +
                ", atthosLogo='" + atthosLogo + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorHospitalName='" + doctorHospitalName + '\'' +
                ", doctorDepartmentName='" + doctorDepartmentName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", orderTypeDesc='" + orderTypeDesc + '\'' +
                '}';
    }
}
