/*
 * Holds one prescription entry of a consultation record: an id, a name, a description and a list
 * of AuxiliaryMaterialInfo. Each field is tagged with a snake_case @JsonField key and is read
 * through a getter and toString.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.util.List;

/**
 * 图文问诊病历处方单信息
 */

public class EMRRecipeInfo {

    @JsonField("recipe_id")
    private int recipeId;

    @JsonField("recipe_name")
    private String recipeName;

    @JsonField("recipe_desc")
    private String recipeDesc;

    @JsonField("material_list")
    private List<AuxiliaryMaterialInfo> materialList;

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object;
     * the list is null until something fills the field.
     */
    public List<AuxiliaryMaterialInfo> getMaterialList() {
        return materialList;
    }

    public String getRecipeDesc() {
        return recipeDesc;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    @Override
    public String toString() {
        return "EMRRecipeInfo{" +
                "recipeId=" + recipeId +
                ", recipeName='" + recipeName + '\'' +
                ", recipeDesc='" + recipeDesc + '\'' +
                ", materialList=" + materialList +
                '}';
    }
}
