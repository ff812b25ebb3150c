/*
 * Carries a list of per-item material details and a reminder description, bound to the JSON keys
 * material_list and material_remind_desc by JsonField annotations; the setters store the values as
 * given, without copying or null checks.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 查询辅助齐全情况
 */
public class AuxiliaryMaterialResult {
    /**
     * 检查项详情列表
     */
    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> auxiliaryMaterialInfos;

    /**
     * 检查申请提醒描述
     */
    @JsonField("material_remind_desc")
    private String materialRemindDesc;

    public List<AuxiliaryMaterialInfo> getAuxiliaryMaterialInfos() {
        return auxiliaryMaterialInfos;
    }

    public String getMaterialRemindDesc() {
        return materialRemindDesc;
    }

    public void setAuxiliaryMaterialInfos(List<AuxiliaryMaterialInfo> auxiliaryMaterialInfos) {
        this.auxiliaryMaterialInfos = auxiliaryMaterialInfos;
    }

    public void setMaterialRemindDesc(String materialRemindDesc) {
        this.materialRemindDesc = materialRemindDesc;
    }

    @Override
    public String toString() {
        // Prints the reminder first, then the list via its own toString; a null field shows as
        // null.
        return "AuxiliaryMaterialResult{" +
                "materialRemindDesc='" + materialRemindDesc + '\'' +
                ", auxiliaryMaterialInfos=" + auxiliaryMaterialInfos +
                '}';
    }
}
