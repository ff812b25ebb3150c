/*
 * One doctor entry with an id, a name, a count and a start date text, tagged user_id, real_name,
 * app_count and start_dt; only startDt has a setter, so it is the one value callers can overwrite
 * after filling.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A doctor in the visit filter.
 */
public class VisitDoctorInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    @JsonField("app_count")
    private int appCount;
    @JsonField("start_dt")
    private String startDt;

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public int getAppCount() {
        return appCount;
    }

    public String getStartDt() {
        return startDt;
    }

    /**
     * Stores the text as given, with no format check; null is accepted.
     */
    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    @Override
    public String toString() {
        return "VisitDoctorInfo{" +
                "userId=" + userId +
                ", realName='" + realName + '\'' +
                ", appCount=" + appCount +
                ", startDt='" + startDt + '\'' +
                '}';
    }
}
