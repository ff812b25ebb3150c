/*
 * Holds a prescription status code, its text remark and a user id, each read and written through
 * plain accessors.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PrescriptionApproveState {
    /**
     * 处方状态
     */
    @JsonField("real_stat")
    private int realStat;

    /**
     * 状态描述
     */
    @JsonField("real_remark")
    private String realRemark;

    /**
     * 用户ID
     */
    @JsonField("user_id")
    private int userId;

    public int getRealStat() {
        return realStat;
    }

    public void setRealStat(int realStat) {
        this.realStat = realStat;
    }

    public String getRealRemark() {
        return realRemark;
    }

    public void setRealRemark(String realRemark) {
        this.realRemark = realRemark;
    }

    /**
     * userId is an int here, whereas the person ids in PrescriptionDetails, such as checkUid, are
     * Strings.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
