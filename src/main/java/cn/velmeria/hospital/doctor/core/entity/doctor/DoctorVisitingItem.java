/*
 * One visiting slot with a week number, a type code, begin and end time texts and a recommend
 * flag, each tagged with its JSON key, plus a choice flag held only in memory. Apart from
 * recommend, every field has a setter, so a caller can build slots in code; recommend then stays
 * false.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One visiting time slot of a doctor in a week.
 */
public class DoctorVisitingItem implements Serializable {

    @JsonField("week_num")
    private int weekNum;
    @JsonField("type")
    private int type;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    @JsonField("is_recommend")
    private boolean recommend;
    private boolean choice; // 界面选中状态，不从 JSON 读取

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBeginDt() {
        return beginDt;
    }

    /**
     * Begin and end are independent strings; nothing here checks their format or that begin
     * precedes end.
     */
    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public boolean isRecommend() {
        return recommend;
    }

    /**
     * The flag starts false on every new instance.
     */
    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    @Override
    public String toString() {
        return "DoctorVisitingItem{" +
                "weekNum=" + weekNum +
                ", type=" + type +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", recommend=" + recommend +
                ", choice=" + choice +
                '}';
    }
}
