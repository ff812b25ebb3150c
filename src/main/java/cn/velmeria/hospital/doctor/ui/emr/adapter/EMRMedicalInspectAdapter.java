/*
 * Binds inspection rows whose title labels switch on the inspection type, each with an optional
 * three-column grid of attached pictures. Tapping a picture opens the picture browser over that
 * row's pictures only, starting at the tapped one. convert builds a new EMRDetailMaterialAdapter
 * on every bind and routes its clicks to onPicItemClick.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRInspectInfo;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import app.config.ServerConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EMRMedicalInspectAdapter extends BaseQuickAdapter<EMRInspectInfo, BaseViewHolder> {

    public EMRMedicalInspectAdapter(int layoutResId, List<EMRInspectInfo> data) {
        super(layoutResId, data);
    }

    /**
     * adapter is the inner grid adapter, so its data is only this row's materials. Nothing is
     * filtered, so position maps directly onto the built lists, e.g. tapping the third picture
     * opens the browser at index 2.
     */
    private void onPicItemClick(BaseQuickAdapter adapter, View view, int position) {

        List<AuxiliaryMaterialInfo> data = adapter.getData();

        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<String> urlList = new ArrayList<>();
        for (AuxiliaryMaterialInfo auxiliaryMaterialInfo : data) {
            dataList.add(auxiliaryMaterialInfo.getMaterialPic());
            urlList.add(ServerConfig.getDfs3035Base() + auxiliaryMaterialInfo.getMaterialPic());
        }
        Intent intent = new Intent(mContext, FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", dataList);
        intent.putExtra("extra_data_key_server_url", urlList);
        intent.putExtra("extra_data_key_index", position);
        mContext.startActivity(intent);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRInspectInfo item) {
        // Inspection type 1 selects one pair of labels; any other value selects the other pair,
        // for both the name and result titles.
        helper.setText(R.id.item_emr_medical_inspect_name_title_tv, item.getInspectType()== 1?"检查名称":"检验名称");
        helper.setText(R.id.item_emr_medical_inspect_name_vale_tv, item.getInspectName());
        helper.setText(R.id.item_emr_medical_inspect_result_title_tv, item.getInspectType()== 1?"检查结果":"检验结果");
        helper.setText(R.id.item_emr_medical_inspect_result_value_tv, item.getInspectDesc());
        // The picture section shows only when the material list is non-empty, yet the inner
        // adapter is still built and attached in every case.
        helper.setGone(R.id.item_emr_medical_inspect_material_ll, !CollectionUtils.isEmpty(item.getMaterialList()));

        // A new adapter on every bind keeps a recycled holder from showing a previous row's
        // pictures or firing its listener.
        EMRDetailMaterialAdapter detailMaterialAdapter = new EMRDetailMaterialAdapter(R.layout.item_emr_detail_material, item.getMaterialList());
        RecyclerView materialListRv = helper.getView(R.id.item_emr_medical_inspect_material_rv);
        materialListRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(mContext, 3));
        materialListRv.setAdapter(detailMaterialAdapter);
        detailMaterialAdapter.setOnItemClickListener((adapter, view, position) -> {
            onPicItemClick(adapter, view, position);
        });
    }
}
