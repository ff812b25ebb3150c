/*
 * Shows a record's specialty sections, each with a name, a description and a material grid.
 * Tapping a material opens the picture browser over the section's full list, starting at that
 * material.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRDepmatInfo;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerConfig;

/**
 * 功能：病历专科部分
 **/
public class EMRMedicalSpecialtyAdapter extends BaseQuickAdapter<EMRDepmatInfo, BaseViewHolder> {

    public EMRMedicalSpecialtyAdapter(int layoutResId, List<EMRDepmatInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRDepmatInfo item) {
        helper.setText(R.id.item_emr_medical_specialty_name_tv, item.getDepmatName());
        helper.setText(R.id.item_emr_medical_specialty_desc_tv, item.getDepmatDesc());
        // The material block is removed (GONE) when the section has no materials, but an adapter
        // is still set on its grid.
        helper.setGone(R.id.item_emr_medical_specialty_material_ll, !CollectionUtils.isEmpty(item.getMaterialList()));
        // Rebuilt on each bind so a recycled row never keeps another section's grid contents.
        BaseQuickAdapter<AuxiliaryMaterialInfo, BaseViewHolder> adapter = new EMRDetailMaterialAdapter(R.layout.item_emr_detail_material, item.getMaterialList());
        RecyclerView rvMaterial = helper.getView(R.id.item_emr_medical_specialty_material_rv);
        rvMaterial.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(mContext, 3));
        rvMaterial.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, positon) -> previewMaterials(adapter1, view, positon));
    }

    /**
     * The two extras lists share one order: the raw paths, and the same paths with the server base
     * in front. The grid position picks the same material in both.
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
