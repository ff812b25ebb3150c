/*
 * Returns the user id of a checked account together with an is_doctor flag, both read-only ints.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Result of checking an account.
 */
public class CheckAccountInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    /**
     * isDoctor is an int, not a boolean, so callers must test its number; this class assigns no
     * meaning to any value.
     */
    @JsonField("is_doctor")
    private int isDoctor;

    public int getUserId() {
        return userId;
    }

    public int getIsDoctor() {
        return isDoctor;
    }

    @Override
    public String toString() {
        return "CheckAccountInfo{" +
                "userId=" + userId +
                ", isDoctor=" + isDoctor +
                '}';
    }
}
