/*
 * Holds one attachment entry: its id, the medical_id it belongs to, and two picture strings read
 * from the material_pic and material_pic_s keys. It is the element type of the material lists in
 * DRRecordListInfo and DRRecordListDetailInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DRRecordMaterialInfo implements Serializable {

    @JsonField("id")
    private int id;

    @JsonField("medical_id")
    private int medicalId;

    /**
     * materialPic and materialPicS come from separate keys and are independent; either may be null
     * when unfilled.
     */
    @JsonField("material_pic")
    private String materialPic;

    @JsonField("material_pic_s")
    private String materialPicS;

    public int getId() {
        return id;
    }

    public String getMaterialPic() {
        return materialPic;
    }

    public String getMaterialPicS() {
        return materialPicS;
    }

    public int getMedicalId() {
        return medicalId;
    }

    @Override
    public String toString() {
        return "DRRecordMaterialInfo{" +
                "id=" + id +
                ", medicalId=" + medicalId +
                ", materialPic='" + materialPic + '\'' +
                ", materialPicS='" + materialPicS + '\'' +
                '}';
    }
}
