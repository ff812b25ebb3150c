/*
 * Holds the patient's body measurements: height, weight, breathing, pulse, the upper and lower
 * blood pressure and body surface area. Each value is kept as text under its own @JsonField key.
 * Nothing is parsed, checked against a range or worked out here. Callers fill the fields through
 * setters, and toString prints all seven values.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 小灵肿瘤个案-体征数据
 */
public class XLCreatePhysiqueInfo implements Serializable {
    /**
     * 身高
     */
    @JsonField("height")
    private String height;
    /**
     * 体重
     */
    @JsonField("weight")
    private String weight;
    /**
     * 呼吸
     */
    @JsonField("breath")
    private String breath;
    /**
     * 脉搏
     */
    @JsonField("pulse")
    private String pulse;
    /**
     * 高压,压差
     */
    @JsonField("hypertension")
    private String hypertension;
    /**
     * 低压
     */
    @JsonField("hypotension")
    private String hypotension;
    /**
     * 体表面积
     */
    @JsonField("surface_area")
    private String surfaceArea;

    public XLCreatePhysiqueInfo() {
    }

    public String getBreath() {
        return breath;
    }

    public String getHeight() {
        return height;
    }

    /**
     * The field's note gives hypertension a second meaning, a pressure difference. It is stored as
     * free text next to getHypotension, and nothing ties the two values together.
     */
    public String getHypertension() {
        return hypertension;
    }

    public String getHypotension() {
        return hypotension;
    }

    public String getPulse() {
        return pulse;
    }

    /**
     * Surface area is stored exactly as it was set. It is not worked out from height and weight
     * here, so if those two change, this value must be updated separately.
     */
    public String getSurfaceArea() {
        return surfaceArea;
    }

    /**
     * Weight comes back as plain text with no unit attached, so any unit or number parsing is the
     * caller's job.
     */
    public String getWeight() {
        return weight;
    }

    public void setBreath(String breath) {
        this.breath = breath;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHypertension(String hypertension) {
        this.hypertension = hypertension;
    }

    public void setHypotension(String hypotension) {
        this.hypotension = hypotension;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setSurfaceArea(String surfaceArea) {
        this.surfaceArea = surfaceArea;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "XLCreatePhysiqueInfo{" +
                "height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", breath='" + breath + '\'' +
                ", pulse='" + pulse + '\'' +
                ", hypertension='" + hypertension + '\'' +
                ", hypotension='" + hypotension + '\'' +
                ", surfaceArea='" + surfaceArea + '\'' +
                '}';
    }
}
