/*
 * Wraps the single user id returned by an account operation. It has no setter and stays 0 when no
 * value was filled in.
 */
package cn.velmeria.hospital.doctor.core.entity.common;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Result of an account operation.
 */
public class UserResultInfo implements Serializable {

    @JsonField("_userID")
    private int userID;

    public int getUserID() {
        return userID;
    }

    @Override
    public String toString() {
        return "UserResultInfo{" +
                "userID=" + userID +
                '}';
    }
}
