/*
 * Read-only holder for a login result mapped from JSON: account type, auth key, name, reason, user
 * id, and a PES address given both as a string and as an int with a port. No setters exist, so
 * values arrive only through the JsonField mapping, and toString prints every field.
 */
package cn.velmeria.hospital.doctor.core.entity.account;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class AccountLoginInfo implements Serializable {

    @JsonField("accountType") private int accountType;

    @JsonField("loginAuthKey") private String loginAuthKey;
    @JsonField("pesPort") private int pesPort;
    @JsonField("pesAddr") private String pesAddr;
    @JsonField("name") private String name;
    @JsonField("reason") private int reason;
    /**
     * Kept alongside pesAddr as an int, so the two address forms are separate values that callers
     * read independently.
     */
    @JsonField("pesIP") private int pesIP;
    @JsonField("userId") private int userId;

    public int getAccountType() {
        return accountType;
    }

    public String getLoginAuthKey() {
        return loginAuthKey;
    }

    public String getName() {
        return name;
    }

    public String getPesAddr() {
        return pesAddr;
    }

    public int getPesIP() {
        return pesIP;
    }

    public int getPesPort() {
        return pesPort;
    }

    public int getReason() {
        return reason;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Lists the fields in a different order from their declaration.
     */
    @Override
    public String toString() {
        return "AccountLoginInfo{" +
                "reason=" + reason +
                ", loginAuthKey='" + loginAuthKey + '\'' +
                ", pesAddr='" + pesAddr + '\'' +
                ", userId=" + userId +
                ", pesPort=" + pesPort +
                ", pesIP=" + pesIP +
                ", accountType=" + accountType +
                ", name='" + name + '\'' +
                '}';
    }
}
