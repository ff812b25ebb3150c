/*
 * Reads the result of advancing visits as two lists of Integer ids, one for the ids that succeeded
 * and one for those that failed, with getters that return the stored lists.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Result of advancing visits: the ids that succeeded and the ids that failed.
 */
public class AdvanceResultInfo implements Serializable {

    /**
     * Elements are boxed Integers, so compare them with equals rather than ==.
     */
    @JsonField("advance_successs")
    private List<Integer> advanceSuccesss;
    @JsonField("advance_fails")
    private List<Integer> advanceFails;

    public List<Integer> getAdvanceSuccesss() {
        return advanceSuccesss;
    }

    public List<Integer> getAdvanceFails() {
        return advanceFails;
    }

    @Override
    public String toString() {
        return "AdvanceResultInfo{" +
                "advanceSuccesss=" + advanceSuccesss +
                ", advanceFails=" + advanceFails +
                '}';
    }
}
