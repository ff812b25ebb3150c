/*
 * Holds two values read from the JSON keys isClose and pwd: an entry flag and a password string.
 * It has getters but no setters, implements Serializable, and toString prints both values.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Class describe 当userType是1时，返回教室相关的信息
 */
public class CourseCloseInfo implements Serializable {

    @JsonField("isClose")
    private int isClose;        // 是否允许进入教室，如果为0，表示允许，否则拒绝
    @JsonField("pwd")
    private String pwd;     // 会议密码，可以是空;教室密码返回值（md5），为空时不进行加密处理。

    /**
     * The empty constructor leaves isClose at 0, which the field comment reads as entry allowed,
     * and pwd null.
     */
    public CourseCloseInfo() {

    }

    public int getIsClose() {
        return isClose;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public String toString() {
        return "CourseCloseInfo{" +
                "isClose=" + isClose +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
