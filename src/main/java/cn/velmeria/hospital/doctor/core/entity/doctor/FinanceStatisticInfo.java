/*
 * Holds one float balance tagged availa_value with a getter only, so a new instance reads 0.0; a
 * float keeps about seven significant digits.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Account statistics.
 */
public class FinanceStatisticInfo implements Serializable {

    @JsonField("availa_value")
    private float availaValue; // 可用余额

    public float getAvailaValue() {
        return availaValue;
    }

    @Override
    public String toString() {
        return "FinanceStatisticInfo{" +
                "availaValue=" + availaValue +
                '}';
    }
}
