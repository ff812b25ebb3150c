/*
 * Page wrapper for VisitDetailsInfo rows under the key data; it has getters only, so isFinish
 * starts at 0 and the list at null.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * One page of visits.
 */
public class VisitInfo implements Serializable {

    @JsonField("is_finish")
    private int isFinish; // 是否最后一页
    @JsonField("data")
    private List<VisitDetailsInfo> visitDetailsInfos;

    public int getIsFinish() {
        return isFinish;
    }

    /**
     * Returns the held list itself, so toggling a row's selected flag through it changes the row
     * inside this page.
     */
    public List<VisitDetailsInfo> getVisitDetailsInfos() {
        return visitDetailsInfos;
    }

    @Override
    public String toString() {
        return "VisitInfo{" +
                "isFinish=" + isFinish +
                ", visitDetailsInfos=" + visitDetailsInfos +
                '}';
    }
}
