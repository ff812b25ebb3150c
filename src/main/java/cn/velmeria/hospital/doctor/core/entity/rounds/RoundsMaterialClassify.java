/*
 * Groups a classify name with a list of AuxiliaryInspectInfo items in public fields, with no
 * accessors. It is Serializable, and toString labels the output MaterialClassify rather than the
 * class name.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import java.io.Serializable;
import java.util.List;

public class RoundsMaterialClassify implements Serializable{

    public String classifyName;
    public List<AuxiliaryInspectInfo> materialCheckInfos;

    @Override
    public String toString() {
        return "MaterialClassify{" +
                "classifyName='" + classifyName + '\'' +
                ", materialCheckInfos=" + materialCheckInfos +
                '}';
    }
}
