/*
 * Holds one user as returned with a booking's details: an id, a real name and a hospital name read
 * from snake_case JSON keys. It has getters only, implements Serializable, and prints all three
 * values in toString.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Class describe  预约详情返回的用户信息
 */
@SuppressWarnings("unused")
public class OrderIMMemberInfo implements Serializable{

    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    @JsonField("hospital_name")
    private String hospitalName;   //医院名称

    /**
     * With no setters, userId stays 0 and both names stay null unless they are filled from JSON.
     */
    public OrderIMMemberInfo() {
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getRealName() {
        return realName;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "OrderIMMemberInfo{" +
                "userId=" + userId +
                ", realName='" + realName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                '}';
    }
}
