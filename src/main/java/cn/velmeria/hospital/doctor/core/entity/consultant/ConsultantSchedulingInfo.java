/*
 * Wraps a page of ScheduingListInfo entries under the JSON key data together with an is_finish
 * integer; both fields are read-only here, so a new instance has isFinish 0 and a null list.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * One page of schedules of a consultant.
 */
public class ConsultantSchedulingInfo implements Serializable {

    @JsonField("is_finish")
    private int isFinish;
    @JsonField("data")
    private List<ScheduingListInfo> scheduingList;

    public int getIsFinish() {
        return isFinish;
    }

    /**
     * Returns the held list itself, which is null on a fresh instance.
     */
    public List<ScheduingListInfo> getScheduingList() {
        return scheduingList;
    }

    @Override
    public String toString() {
        return "ConsultantSchedulingInfo{" +
                "isFinish=" + isFinish +
                ", scheduingList=" + scheduingList +
                '}';
    }
}
