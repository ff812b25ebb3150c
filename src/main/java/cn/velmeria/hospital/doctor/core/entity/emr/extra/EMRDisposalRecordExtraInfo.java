/*
 * Carries one integer disposal id through a getter/setter pair and prints it in toString; because
 * the field is an int, it reads 0 until set.
 */
package cn.velmeria.hospital.doctor.core.entity.emr.extra;

import java.io.Serializable;

public class EMRDisposalRecordExtraInfo implements Serializable {
    /**
     * 处置id
     */
    private int handleId;

    public EMRDisposalRecordExtraInfo() {
    }

    public int getHandleId() {
        return handleId;
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    @Override
    public String toString() {
        return "EMRDisposalRecordExtraInfo{" +
                "handleId=" + handleId +
                '}';
    }
}
