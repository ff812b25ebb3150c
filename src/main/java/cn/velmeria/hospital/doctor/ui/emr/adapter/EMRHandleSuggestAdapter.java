/*
 * Lists suggestion entries, each with its text, doctor, hospital and consult time, and nests a
 * four-column grid of that entry's materials through EMRDetailMaterialAdapter. Tapping a material
 * opens FirstJourneyPicBrowseActivity with every picture path of that entry and the tapped index.
 * The grid loads "_s" thumbnails from getDfs3004Base, while the browser gets the unchanged paths
 * under getDfs3035Base. For example, a/b.png is shown as getDfs3004Base()+a/b_s.png and browsed as
 * getDfs3035Base()+a/b.png.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRSuggestInfo;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerConfig;

public class EMRHandleSuggestAdapter extends BaseQuickAdapter<EMRSuggestInfo, BaseViewHolder> {

    public EMRHandleSuggestAdapter(int layoutResId, List<EMRSuggestInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRSuggestInfo item) {
        // The row's adapter position is compared with the adapter's item count, so the bottom
        // divider is hidden only on the last row.
        helper.setVisible(R.id.item_emr_disposal_opinion_bottom_line_view, helper.getAdapterPosition() != getItemCount() - 1);
        helper.setText(R.id.item_emr_disposal_opinion_content_tv, item.getSuggest());
        helper.setText(R.id.item_emr_disposal_opinion_doctor_tv, item.getDoctorName());
        helper.setText(R.id.item_emr_disposal_opinion_hospital_tv, item.getDoctorHospital());
        helper.setText(R.id.item_emr_disposal_opinion_dt_tv, item.getConsultDt());

        // A new nested adapter is built on each bind, so a recycled grid always shows the current
        // entry's materials rather than those of a row bound earlier.
        EMRDetailMaterialAdapter materialAdapter = new EMRDetailMaterialAdapter(R.layout.item_emr_detail_material, item.getMaterialList());
        RecyclerView materialRecyclerView = helper.getView(R.id.item_emr_disposal_opinion_material_rv);
        materialRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(mContext, 4));
        materialRecyclerView.setAdapter(materialAdapter);
        // The click hands over the nested adapter, so showPicBrowser reads that entry's material
        // list, not this adapter's list of suggestions.
        materialAdapter.setOnItemClickListener(this::showPicBrowser);
    }

    private void showPicBrowser(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The cast holds because only EMRDetailMaterialAdapter instances register this listener.
        List<AuxiliaryMaterialInfo> imageList = (List<AuxiliaryMaterialInfo>) adapter.getData();
        ArrayList<String> localImageUrlList = new ArrayList<>();
        ArrayList<String> serverImageUrlList = new ArrayList<>();
        // Both lists follow the grid's order, so the tapped position points to the same picture in
        // each of them.
        for (AuxiliaryMaterialInfo item : imageList) {
            localImageUrlList.add(item.getMaterialPic());
            serverImageUrlList.add(ServerConfig.getDfs3035Base() + item.getMaterialPic());
        }
        Intent intent = new Intent(mContext, FirstJourneyPicBrowseActivity.class);
        // The lists and the start index travel as string-keyed extras. The receiving activity has
        // to read these same keys.
        intent.putExtra("extra_data_key_first_journey_pic_list", localImageUrlList);
        intent.putExtra("extra_data_key_server_url", serverImageUrlList);
        intent.putExtra("extra_data_key_index", position);
        mContext.startActivity(intent);
    }
}
