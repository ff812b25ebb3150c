/*
 * Lists the recipe entries of a record, each with a name, a description and a grid of attached
 * materials. Tapping a material opens the picture browser over all of that entry's materials,
 * starting at the tapped one.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRRecipeInfo;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerConfig;

public class EMRMedicalRecipeAdapter extends BaseQuickAdapter<EMRRecipeInfo, BaseViewHolder> {


    public EMRMedicalRecipeAdapter(int layoutResId, List<EMRRecipeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRRecipeInfo item) {
        helper.setText(R.id.item_emr_medical_recipe_name_tv, item.getRecipeName());
        // The name row is removed when the name is empty, and the material block is removed when
        // its list is empty.
        helper.setGone(R.id.item_emr_medical_recipe_name_ll, !StringUtils.isEmpty(item.getRecipeName()));

        helper.setText(R.id.item_emr_medical_recipe_detail_tv, item.getRecipeDesc());
        helper.setGone(R.id.item_emr_medical_recipe_material_ll, !CollectionUtils.isEmpty(item.getMaterialList()));
        // A new nested adapter and layout manager are made on every bind, so a recycled row always
        // shows its own entry's materials.
        BaseQuickAdapter<AuxiliaryMaterialInfo, BaseViewHolder> adapter = new EMRDetailMaterialAdapter(R.layout.item_emr_detail_material, item.getMaterialList());
        RecyclerView rv = helper.getView(R.id.item_emr_medical_recipe_material_rv);
        rv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(mContext, 3));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this::previewMaterials);
    }

    /**
     * Builds two lists in the same order: the raw material paths, and the same paths with the
     * server base in front. The position from the nested grid therefore points to the same
     * material in both lists. Every material is added, whatever its type.
     */
    private void previewMaterials(BaseQuickAdapter adapter, View view, int position) {
        List<AuxiliaryMaterialInfo> materialList = adapter.getData();

        ArrayList<String> picPathList = new ArrayList<>();
        ArrayList<String> filePathList = new ArrayList<>();
        for (AuxiliaryMaterialInfo info : materialList) {
            picPathList.add(info.getMaterialPic());
            filePathList.add(ServerConfig.getDfs3035Base() + info.getMaterialPic());
        }
        Intent intent = new Intent(mContext, FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", picPathList);
        intent.putExtra("extra_data_key_server_url", filePathList);
        intent.putExtra("extra_data_key_index", position);
        mContext.startActivity(intent);
    }
}
