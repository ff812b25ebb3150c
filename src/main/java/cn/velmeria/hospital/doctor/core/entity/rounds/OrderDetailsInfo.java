/*
 * Holds the full detail of one order: its title, state and reason, room, cure type, duration and
 * appeal text, two doctor groups with ids and names, the dgws user, and five lists of departments,
 * cure times, files, patients and members. Each field is bound to a JSON key through @JsonField.
 * Only orderState has a setter, so it is the one value that can change once the object is filled;
 * every list getter returns the stored list itself, so edits through it change this object.
 * Serializing the detail also writes all five lists and their elements.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a rounds order.
 */
public class OrderDetailsInfo implements Serializable {

    @JsonField("order_id")
    private int orderId;
    @JsonField("order_title")
    private String orderTitle;
    /**
     * Changing orderState through setOrderState leaves stateReason as it was; nothing here keeps
     * the two in step.
     */
    @JsonField("order_state")
    private int orderState;
    @JsonField("state_reason")
    private int stateReason;
    @JsonField("room_id")
    private int roomId;
    /**
     * isPPT is an int, not a boolean, so it is tested against a number.
     */
    @JsonField("is_ppt")
    private int isPPT;
    @JsonField("cure_type_desc")
    private String cureTypeDesc;
    /**
     * intentionDuration is a single string, while IntentionTimeInfo keeps duration and unit apart.
     */
    @JsonField("intention_duration")
    private String intentionDuration;
    @JsonField("visit_appeal")
    private String visitAppeal;
    /**
     * The doctor fields and the launch doctor fields come from separate key groups, so the two
     * sets of ids and names are independent.
     */
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("doctor_hospital_name")
    private String doctorHospitalName;
    @JsonField("doctor_department_name")
    private String doctorDepartmentName;
    @JsonField("launch_doctor_id")
    private int launchDoctorId;
    @JsonField("launch_doctor_name")
    private String launchDoctorName;
    /**
     * launchHospital and launchHospitalName are two separate keys, launch_hospital and
     * launch_hospital_name, and are stored side by side without being linked.
     */
    @JsonField("launch_hospital")
    private String launchHospital;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("launch_department_name")
    private String launchDepartmentName;
    /**
     * dgwsUid and dgwsUname come from dgws_uid and dgws_uname; an unset uid stays 0.
     */
    @JsonField("dgws_uid")
    private int dgwsUid;
    @JsonField("dgws_uname")
    private String dgwsUname;
    @JsonField("department_list_infos")
    private List<DepartmentListInfo> departmentListInfos;
    /**
     * Each OrderCureDtInfo holds a cure time string and its is_use int.
     */
    @JsonField("order_cure_dt_infos")
    private List<OrderCureDtInfo> orderCureDtInfos;
    @JsonField("order_file_infos")
    private List<OrderFileInfo> orderFileInfos;
    @JsonField("rounds_patient_infos")
    private List<RoundsPatientInfo> roundsPatientInfos;
    /**
     * memberInfoList comes from the key member_info_list, unlike the other lists whose keys end in
     * _infos.
     */
    @JsonField("member_info_list")
    private List<OrderIMMemberInfo> memberInfoList;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getStateReason() {
        return stateReason;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getIsPPT() {
        return isPPT;
    }

    public String getCureTypeDesc() {
        return cureTypeDesc;
    }

    public String getIntentionDuration() {
        return intentionDuration;
    }

    public String getVisitAppeal() {
        return visitAppeal;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public String getDoctorDepartmentName() {
        return doctorDepartmentName;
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

    public String getLaunchHospitalName() {
        return launchHospitalName;
    }

    public String getLaunchDepartmentName() {
        return launchDepartmentName;
    }

    public int getDgwsUid() {
        return dgwsUid;
    }

    public String getDgwsUname() {
        return dgwsUname;
    }

    public List<DepartmentListInfo> getDepartmentListInfos() {
        return departmentListInfos;
    }

    public List<OrderCureDtInfo> getOrderCureDtInfos() {
        return orderCureDtInfos;
    }

    public List<OrderFileInfo> getOrderFileInfos() {
        return orderFileInfos;
    }

    public List<RoundsPatientInfo> getRoundsPatientInfos() {
        return roundsPatientInfos;
    }

    public List<OrderIMMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }

    /**
     * Lists print through their elements' own toString, so OrderCureDtInfo entries appear as
     * cureDt and isUse pairs.
     */
    @Override
    public String toString() {
        return "OrderDetailsInfo{" +
                "orderId=" + orderId +
                ", orderTitle='" + orderTitle + '\'' +
                ", orderState=" + orderState +
                ", stateReason=" + stateReason +
                ", roomId=" + roomId +
                ", isPPT=" + isPPT +
                ", cureTypeDesc='" + cureTypeDesc + '\'' +
                ", intentionDuration='" + intentionDuration + '\'' +
                ", visitAppeal='" + visitAppeal + '\'' +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", doctorHospitalName='" + doctorHospitalName + '\'' +
                ", doctorDepartmentName='" + doctorDepartmentName + '\'' +
                ", launchDoctorId=" + launchDoctorId +
                ", launchDoctorName='" + launchDoctorName + '\'' +
                ", launchHospital='" + launchHospital + '\'' +
                ", launchHospitalName='" + launchHospitalName + '\'' +
                ", launchDepartmentName='" + launchDepartmentName + '\'' +
                ", dgwsUid=" + dgwsUid +
                ", dgwsUname='" + dgwsUname + '\'' +
                ", departmentListInfos=" + departmentListInfos +
                ", orderCureDtInfos=" + orderCureDtInfos +
                ", orderFileInfos=" + orderFileInfos +
                ", roundsPatientInfos=" + roundsPatientInfos +
                ", memberInfoList=" + memberInfoList +
                '}';
    }
}
