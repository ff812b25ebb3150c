/*
 * Mutable bean pairing a reminder description with a list of material entries. The setter stores
 * the caller's list reference and the getter returns that same reference, so changes through
 * either are shared.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import java.util.List;

public class AuxilirayMaterialResult {
    private String materialRemindDesc;
    private List<AuxilirayMaterialInfo> auxilirayMaterialInfos;

    public String getMaterialRemindDesc() {
        return materialRemindDesc;
    }

    public void setMaterialRemindDesc(String materialRemindDesc) {
        this.materialRemindDesc = materialRemindDesc;
    }

    public List<AuxilirayMaterialInfo> getAuxilirayMaterialInfos() {
        return auxilirayMaterialInfos;
    }

    public void setAuxilirayMaterialInfos(List<AuxilirayMaterialInfo> auxilirayMaterialInfos) {
        this.auxilirayMaterialInfos = auxilirayMaterialInfos;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the list is rendered by its own toString.
        return "AuxilirayMaterialResult{" +
                "materialRemindDesc='" + materialRemindDesc + '\'' +
                ", auxilirayMaterialInfos=" + auxilirayMaterialInfos +
                '}';
    }
}
