/*
 * Holds an order member's user id and real name, tagged with the keys user_id and real_name
 * through @JsonField; the class offers getters only, and toString prints both values.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A member of an enterprise project order.
 */
public class YHBYOrderMemberInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    @Override
    public String toString() {
        return "YHBYOrderMemberInfo{" +
                "userId=" + userId +
                ", realName='" + realName + '\'' +
                '}';
    }
}
