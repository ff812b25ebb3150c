/*
 * Holds one cure time string and an int is_use value through @JsonField; getters only, and
 * toString prints both, which OrderDetailsInfo's toString reuses for its list.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A cure time of a rounds order.
 */
public class OrderCureDtInfo implements Serializable {

    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("is_use")
    private int isUse;

    public String getCureDt() {
        return cureDt;
    }

    public int getIsUse() {
        return isUse;
    }

    @Override
    public String toString() {
        return "OrderCureDtInfo{" +
                "cureDt='" + cureDt + '\'' +
                ", isUse=" + isUse +
                '}';
    }
}
