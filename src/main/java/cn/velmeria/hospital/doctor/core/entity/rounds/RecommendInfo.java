/*
 * Holds one page of RecommendDoctorInfo entries read from the data key, along with the integer
 * flags isFinish and symbol, and offers only getters.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of recommended doctors.
 */
public class RecommendInfo implements Serializable {

    @JsonField("is_finish")
    private int isFinish;
    @JsonField("symbol")
    private int symbol;
    /**
     * The Java name differs from its JsonField key "data"; a null list prints as null in toString.
     */
    @JsonField("data")
    private List<RecommendDoctorInfo> recommendDoctorInfos;

    public int getIsFinish() {
        return isFinish;
    }

    public int getSymbol() {
        return symbol;
    }

    public List<RecommendDoctorInfo> getRecommendDoctorInfos() {
        return recommendDoctorInfos;
    }

    @Override
    public String toString() {
        return "RecommendInfo{" +
                "isFinish=" + isFinish +
                ", symbol=" + symbol +
                ", recommendDoctorInfos=" + recommendDoctorInfos +
                '}';
    }
}
