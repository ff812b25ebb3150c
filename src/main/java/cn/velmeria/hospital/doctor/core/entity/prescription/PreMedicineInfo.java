/*
 * Holds one medicine's name from the goods_name key; AuditPreProjectItem keeps a list of these,
 * and this toString is what appears inside that item's printed goodsList.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A medicine of a prescription.
 */
public class PreMedicineInfo implements Serializable {

    @JsonField("goods_name")
    private String goodsName;

    public String getGoodsName() {
        return goodsName;
    }

    @Override
    public String toString() {
        return "PreMedicineInfo{" +
                "goodsName='" + goodsName + '\'' +
                '}';
    }
}
