/*
 * Groups five lists of XLBaseConfigInfo options, each read from its own JSON key: three effect
 * lists with the suffixes miti, mrd and adrs, a score list and a daily recheck list. There is no
 * explicit constructor, so every list is null until its setter runs. The keys effect_miti,
 * effect_mrd and effect_adrs match the option fields in XLGatherInfo, which lets a screen pair
 * each option list with the value it fills. toString shows each list through List.toString.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 配置集合
 */
public class XLBaseConfigList implements Serializable {
    /**
     * 效果评估
     */
    @JsonField("effect_miti")
    private List<XLBaseConfigInfo> effectMitiList;
    /**
     * 效果评估
     */
    @JsonField("effect_mrd")
    private List<XLBaseConfigInfo> effectMrdList;
    /**
     * 效果评估
     */
    @JsonField("effect_adrs")
    private List<XLBaseConfigInfo> effectAdrsList;
    /**
     * 体能评分
     */
    @JsonField("ecog_score")
    private List<XLBaseConfigInfo> ecogScoreList;
    /**
     * 每日复检的项目
     */
    @JsonField("immung_inspect")
    private List<XLBaseConfigInfo> immungInspectList;

    /**
     * Returns the list reference that was stored, not a copy, so adding or removing items through
     * it changes this object's list.
     */
    public List<XLBaseConfigInfo> getEcogScoreList() {
        return ecogScoreList;
    }

    public List<XLBaseConfigInfo> getEffectAdrsList() {
        return effectAdrsList;
    }

    public List<XLBaseConfigInfo> getEffectMitiList() {
        return effectMitiList;
    }

    public List<XLBaseConfigInfo> getEffectMrdList() {
        return effectMrdList;
    }

    public List<XLBaseConfigInfo> getImmungInspectList() {
        return immungInspectList;
    }

    /**
     * Stores the caller's list as given, so later changes the caller makes to that list show up
     * here too.
     */
    public void setEcogScoreList(List<XLBaseConfigInfo> ecogScoreList) {
        this.ecogScoreList = ecogScoreList;
    }

    public void setEffectAdrsList(List<XLBaseConfigInfo> effectAdrsList) {
        this.effectAdrsList = effectAdrsList;
    }

    public void setEffectMitiList(List<XLBaseConfigInfo> effectMitiList) {
        this.effectMitiList = effectMitiList;
    }

    public void setEffectMrdList(List<XLBaseConfigInfo> effectMrdList) {
        this.effectMrdList = effectMrdList;
    }

    public void setImmungInspectList(List<XLBaseConfigInfo> immungInspectList) {
        this.immungInspectList = immungInspectList;
    }

    /**
     * An unset list prints as null, and a set list prints its elements using each
     * XLBaseConfigInfo's own toString.
     */
    @Override
    public String toString() {
        return "XLBaseConfigList{" +
                "effectMitiList=" + effectMitiList +
                ", effectMrdList=" + effectMrdList +
                ", effectAdrsList=" + effectAdrsList +
                ", ecogScoreList=" + ecogScoreList +
                ", immungInspectList=" + immungInspectList +
                '}';
    }
}
