/*
 * Groups a classify name with a list of AuxiliaryMaterialInfo through public fields, with no
 * getters, setters or JsonField tags, so callers assign both directly.
 */
package cn.velmeria.hospital.doctor.core.entity.consult;

import java.util.List;

public class MaterialClassify {
    public String classifyName;
    public List<AuxiliaryMaterialInfo> materialCheckInfos;

    @Override
    public String toString() {
        return "MaterialClassify{" +
                "classifyName='" + classifyName + '\'' +
                ", materialCheckInfos=" + materialCheckInfos +
                '}';
    }
}
