/*
 * One assistant doctor record with an int id plus name, phone and avater file strings, tagged
 * user_id, user_name, phone_num and avater_file, all read-only through getters.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * An assistant doctor.
 */
public class AssistantDoctorInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("user_name")
    private String userName;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("avater_file")
    private String avaterFile;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getAvaterFile() {
        return avaterFile;
    }

    @Override
    public String toString() {
        // The phone number is printed in full, so logging this object writes it into the log; null
        // strings print as 'null' in quotes.
        return "AssistantDoctorInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", avaterFile='" + avaterFile + '\'' +
                '}';
    }
}
