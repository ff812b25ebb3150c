/*
 * Read-only holder for a user id and a reason code, both filled from same-named JSON keys; there
 * are no setters, and toString prints both values.
 */
package cn.velmeria.hospital.doctor.core.entity.account;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class AccountCodeInfo implements Serializable {

    @JsonField("userId")
    private int userId;
    @JsonField("reason")
    private int reason;

    public int getUserId() {
        return userId;
    }

    public int getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "AccountCodeInfo{" +
                "userId=" + userId +
                ", reason=" + reason +
                '}';
    }
}
