/*
 * Mutable holder pairing a title with a list of AuxiliaryMaterialInfo and a fold flag. Unlike its
 * neighbours it has setters and no @JsonField keys, so values arrive only through those setters.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.util.List;

public class EMRMedicalAssistInfo {
    private String title;
    private List<AuxiliaryMaterialInfo> materials;
    /**
     * Starts false, so a new holder reports folded until setUnfold(true) is called.
     */
    private boolean isUnfold = false;

    public List<AuxiliaryMaterialInfo> getMaterials() {
        return materials;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setMaterials(List<AuxiliaryMaterialInfo> materials) {
        this.materials = materials;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    @Override
    public String toString() {
        return "EMRMedicalAssistInfo{" +
                "title='" + title + '\'' +
                ", materials=" + materials +
                ", isUnfold=" + isUnfold +
                '}';
    }
}
