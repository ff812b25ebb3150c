/*
 * Read-only holder for one depmat_list entry of EMRMedicalInfo: an id, a name, a description and a
 * list of AuxiliaryMaterialInfo. Each field is bound to a snake_case key by @JsonField. With no
 * setters, the values must come from outside this class.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

public class EMRDepmatInfo implements Serializable {
    @JsonField("depmat_id")
    private int depmatId;
    @JsonField("depmat_name")
    private String depmatName;
    @JsonField("depmat_desc")
    private String depmatDesc;
    /**
     * Null rather than empty when never filled, so callers must check it before iterating.
     */
    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> materialList;

    public String getDepmatDesc() {
        return depmatDesc;
    }

    public int getDepmatId() {
        return depmatId;
    }

    public String getDepmatName() {
        return depmatName;
    }

    public List<AuxiliaryMaterialInfo> getMaterialList() {
        return materialList;
    }

    @Override
    public String toString() {
        return "EMRDepmatInfo{" +
                "depmatId=" + depmatId +
                ", depmatName='" + depmatName + '\'' +
                ", depmatDesc='" + depmatDesc + '\'' +
                ", materialList=" + materialList +
                '}';
    }
}
