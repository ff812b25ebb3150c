/*
 * Holds the vital signs and a general-condition note from an examination as Strings bound through
 * @JsonField, and offers two emptiness checks. isBaseInfoEmpty covers the five measurements:
 * height, weight, temperature and both blood-pressure values. isEmpty adds signDesc to those five.
 * Neither check looks at pulse or breath, so a record holding only those two counts as empty under
 * both.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.utils.StringUtils;

import java.io.Serializable;

/**
 * 体征信息
 */
public class EMRPhysiqueCheckInfo implements Serializable {
    @JsonField("height")
    private String height;                //身高
    @JsonField("weight")
    private String weight;                //体重
    @JsonField("temperature")
    private String temperature;            //体温
    /**
     * Both blood-pressure values are Strings, so nothing here checks that systolic is above
     * diastolic.
     */
    @JsonField("hypertension")
    private String hypertension;        //血压[收缩压mmhg]
    @JsonField("hypotension")
    private String hypotension;            //血压[舒张压mmhg]
    @JsonField("pulse")
    private String pulse;                //脉搏[次/分]
    @JsonField("breath")
    private String breath;                //呼吸[次/分]
    @JsonField("sign_desc")
    private String signDesc;            //一般情况描述（精神、步态等）

    public String getBreath() {
        return breath;
    }

    public String getHeight() {
        return height;
    }

    public String getHypertension() {
        return hypertension;
    }

    public String getHypotension() {
        return hypotension;
    }

    public String getPulse() {
        return pulse;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Returns true only when all five measurements are empty as StringUtils.isEmpty judges them.
     * signDesc, pulse and breath are ignored. For example, with only signDesc set to "alert", this
     * returns true while isEmpty returns false.
     */
    public boolean isBaseInfoEmpty() {
        return StringUtils.isEmpty(height)
                && StringUtils.isEmpty(weight)
                && StringUtils.isEmpty(temperature)
                && StringUtils.isEmpty(hypertension)
                && StringUtils.isEmpty(hypotension);
    }

    /**
     * Same check as isBaseInfoEmpty plus signDesc. For example, with only pulse set to "80", both
     * this and isBaseInfoEmpty return true because pulse is never examined.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(height)
                && StringUtils.isEmpty(weight)
                && StringUtils.isEmpty(temperature)
                && StringUtils.isEmpty(hypertension)
                && StringUtils.isEmpty(hypotension)
                && StringUtils.isEmpty(signDesc);
    }

    /**
     * Prints all eight fields in declaration order, with values in single quotes; null values
     * appear as null.
     */
    @Override
    public String toString() {
        return "EMRPhysiqueCheckInfo{" +
                "height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", temperature='" + temperature + '\'' +
                ", hypertension='" + hypertension + '\'' +
                ", hypotension='" + hypotension + '\'' +
                ", pulse='" + pulse + '\'' +
                ", breath='" + breath + '\'' +
                ", signDesc='" + signDesc + '\'' +
                '}';
    }
}
