/*
 * Holds one time-slot record with seven fields, each bound by @JsonField to a snake_case key such
 * as week_num or begin_dt. Plain getters and setters read or replace each field with no checks,
 * and toString lists every field; the class is Serializable, so an instance can pass through Java
 * serialization as a whole.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DCCureTimeInfo implements Serializable {

    /**
     * The int fields weekNum, receptionDt, isRecommend and type default to 0 when never set, so a
     * 0 cannot be told apart from a missing value.
     */
    @JsonField("week_num") private int weekNum;
    @JsonField("reception_dt") private int receptionDt;
    @JsonField("time_frame") private String timeFrame;
    @JsonField("is_recommend") private int isRecommend;
    /**
     * beginDt and endDt are kept as raw strings, and no parsing or range check happens here.
     */
    @JsonField("begin_dt") private String beginDt;
    @JsonField("end_dt") private String endDt;
    @JsonField("type") private int type;

    public String getBeginDt() {
        return beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getReceptionDt() {
        return receptionDt;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public int getType() {
        return type;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setReceptionDt(int receptionDt) {
        this.receptionDt = receptionDt;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null one prints as 'null', while int
        // fields print bare, e.g. weekNum=3.
        return "DCCureTimeInfo{" +
                "weekNum=" + weekNum +
                ", receptionDt=" + receptionDt +
                ", timeFrame='" + timeFrame + '\'' +
                ", isRecommend=" + isRecommend +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", type=" + type +
                '}';
    }
}
