package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A remark on a case: who wrote it (the user type of {@code AddRemarkRequester}: 1 assistant,
 * 2 superior doctor, 3 first doctor), its text and when.
 */
public class CaseRemarkInfo implements Serializable {

    @JsonField("user_type")
    private int userType;
    @JsonField("remark")
    private String remark;
    @JsonField("insert_dt")
    private String insertDt;

    public int getUserType() {
        return userType;
    }

    public String getRemark() {
        return remark;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        return "CaseRemarkInfo{" +
                "userType=" + userType +
                ", remark='" + remark + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
