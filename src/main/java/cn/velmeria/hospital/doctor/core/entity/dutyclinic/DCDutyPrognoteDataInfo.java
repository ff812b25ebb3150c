/*
 * Holds one value of a course record as two strings, dataVal and materialPic, each with a getter
 * and a setter. Nothing here enforces that only one of them is set, so callers should check both
 * for null.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One value of a disease course record: a text or a picture.
 */
public class DCDutyPrognoteDataInfo implements Serializable {

    @JsonField("data_val")
    private String dataVal;
    @JsonField("material_pic")
    private String materialPic;

    public String getDataVal() {
        return dataVal;
    }

    public void setDataVal(String dataVal) {
        this.dataVal = dataVal;
    }

    public String getMaterialPic() {
        return materialPic;
    }

    public void setMaterialPic(String materialPic) {
        this.materialPic = materialPic;
    }

    @Override
    public String toString() {
        return "DCDutyPrognoteDataInfo{" +
                "dataVal='" + dataVal + '\'' +
                ", materialPic='" + materialPic + '\'' +
                '}';
    }
}
