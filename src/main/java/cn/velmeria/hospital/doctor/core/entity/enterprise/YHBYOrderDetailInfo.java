/*
 * Holds the full view of one order: its ids, title, type, price, state and payment codes, timing
 * strings, and the doctor and launching-doctor fields with their hospital and department names. It
 * also holds nested member and medical-record data. Each field takes the @JsonField key in its
 * annotation, and the class exposes only getters. The two lists start empty and relMedicalInfo
 * starts null, so the list getters return a usable list unless the data writes null over them.
 * toString walks into the nested lists and the related record through their own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YHBYOrderDetailInfo implements Serializable {
    /**
     * orderId, itemId and roomId are independent int ids, and none is checked against another
     * here.
     */
    @JsonField("order_id")
    private int orderId;
    @JsonField("item_id")
    private int itemId;
    @JsonField("room_id")
    private int roomId;
    @JsonField("order_title")
    private String orderTitle;
    /**
     * orderType is an int code and orderTypeDesc holds separate text. The class does not map one
     * to the other, so both must come from the data.
     */
    @JsonField("order_type")
    private int orderType;
    /**
     * A whole int, to which the class applies no unit or scale.
     */
    @JsonField("order_price")
    private int orderPrice;
    /**
     * orderState, stateReason and payState are separate int codes, with no rule here tying them
     * together.
     */
    @JsonField("order_state")
    private int orderState;
    @JsonField("state_reason")
    private int stateReason;
    @JsonField("pay_state")
    private int payState;
    @JsonField("pay_dt")
    private String payDt;
    @JsonField("source")
    private int source;
    @JsonField("complete_dt")
    private String completeDt;
    @JsonField("video_is_show")
    private int videoIsShow;
    @JsonField("emerg_level")
    private int emergLevel;
    @JsonField("order_cate")
    private int orderCate;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("order_type_desc")
    private String orderTypeDesc;
    /**
     * The doctor_* fields and the launch_* fields form two parallel sets of id, name, hospital and
     * department, while assistantDoctorName has only a name.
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
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("launch_department_name")
    private String launchDepartmentName;
    @JsonField("assistant_doctor_name")
    private String assistantDoctorName;
    @JsonField("cure_dt")
    private String cureDt;

    /**
     * Both lists start as empty ArrayLists, so a fresh instance never returns null from
     * getMemberList or getMedicalList. The getters return the live list, so a caller who changes
     * it alters this object.
     */
    @JsonField("member_list")
    private List<YHBYOrderMemberInfo> memberList = new ArrayList<>();
    /**
     * No initial value, so this is null until filled. It is a single record kept apart from
     * medicalList, and nothing here checks whether it also appears in that list.
     */
    @JsonField("rel_medical_info")
    private YHBYMedicalInfo relMedicalInfo;
    @JsonField("medical_list")
    private List<YHBYMedicalInfo> medicalList = new ArrayList<>();

    public String getAssistantDoctorName() {
        return assistantDoctorName;
    }

    public String getCompleteDt() {
        return completeDt;
    }

    public String getCureDt() {
        return cureDt;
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

    public String getDoctorName() {
        return doctorName;
    }

    public int getEmergLevel() {
        return emergLevel;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getItemId() {
        return itemId;
    }

    public String getLaunchDepartmentName() {
        return launchDepartmentName;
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

    public List<YHBYMedicalInfo> getMedicalList() {
        return medicalList;
    }

    public List<YHBYOrderMemberInfo> getMemberList() {
        return memberList;
    }

    public int getOrderCate() {
        return orderCate;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderTypeDesc() {
        return orderTypeDesc;
    }

    public String getPayDt() {
        return payDt;
    }

    public int getPayState() {
        return payState;
    }

    public YHBYMedicalInfo getRelMedicalInfo() {
        return relMedicalInfo;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getSource() {
        return source;
    }

    public int getStateReason() {
        return stateReason;
    }

    public int getVideoIsShow() {
        return videoIsShow;
    }

    /**
     * Builds one string from every field in declaration order. Lists print in ArrayList form, [a,
     * b], using each element's toString, so a long medicalList makes this string large.
     */
    @Override
    public String toString() {
        return "YHBYOrderDetailInfo{" +
                "orderId=" + orderId +
                ", itemId=" + itemId +
                ", roomId=" + roomId +
                ", orderTitle='" + orderTitle + '\'' +
                ", orderType=" + orderType +
                ", orderPrice=" + orderPrice +
                ", orderState=" + orderState +
                ", stateReason=" + stateReason +
                ", payState=" + payState +
                ", payDt='" + payDt + '\'' +
                ", source=" + source +
                ", completeDt='" + completeDt + '\'' +
                ", videoIsShow=" + videoIsShow +
                ", emergLevel=" + emergLevel +
                ", orderCate=" + orderCate +
                ", insertDt='" + insertDt + '\'' +
                ", orderTypeDesc='" + orderTypeDesc + '\'' +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", doctorHospitalName='" + doctorHospitalName + '\'' +
                ", doctorDepartmentName='" + doctorDepartmentName + '\'' +
                ", launchDoctorId=" + launchDoctorId +
                ", launchDoctorName='" + launchDoctorName + '\'' +
                ", launchHospitalName='" + launchHospitalName + '\'' +
                ", launchDepartmentName='" + launchDepartmentName + '\'' +
                ", assistantDoctorName='" + assistantDoctorName + '\'' +
                ", cureDt='" + cureDt + '\'' +
                ", memberList=" + memberList +
                ", relMedicalInfo=" + relMedicalInfo +
                ", medicalList=" + medicalList +
                '}';
    }
}
