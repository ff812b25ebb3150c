/*
 * Shows referral records: the date, the referring hospital, department, doctor and reason, the
 * receiving hospital, department and doctor, and a grid of attached materials. Tapping a material
 * opens the picture browser over all of that record's materials, starting at the tapped one.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRReferInfo;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerConfig;

/**
 * 功能：转诊记录
 **/
public class EMRMedicalReferralAdapter extends BaseQuickAdapter<EMRReferInfo, BaseViewHolder> {

    public EMRMedicalReferralAdapter(int layoutResId, List<EMRReferInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRReferInfo item) {

        helper.setText(R.id.item_emr_medical_referral_dt_tv, item.getReferDt());

        // Hospital and department are joined with a single space, here and for the receiving side
        // below.
        helper.setText(R.id.item_emr_medical_referral_hospital_tv, item.getReferHospital() + " " + item.getReferDepartment());

        helper.setText(R.id.item_emr_medical_referral_doctor_tv, item.getReferDoctorName());

        helper.setText(R.id.item_emr_medical_referral_reason_tv, item.getReferDesc());

        helper.setText(R.id.item_emr_medical_referral_receive_hospital_tv, item.getRecvHospital() + " " + item.getRecvDepartment());

        helper.setText(R.id.item_emr_medical_referral_receive_doctor_tv, item.getRecvDoctorName());

        // The material block is removed when the list is empty. A new grid adapter on each bind
        // keeps a recycled row from showing another record's materials.
        helper.setGone(R.id.item_emr_medical_referral_material_ll, !CollectionUtils.isEmpty(item.getMaterialList()));
        BaseQuickAdapter<AuxiliaryMaterialInfo, BaseViewHolder> adapter = new EMRDetailMaterialAdapter(R.layout.item_emr_detail_material, item.getMaterialList());
        RecyclerView rvMaterial = helper.getView(R.id.item_emr_medical_referral_material_rv);
        rvMaterial.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(mContext, 3));
        rvMaterial.setAdapter(adapter);
        // The lambda only forwards to previewMaterials. Its position is an index into the nested
        // grid, not into this list.
        adapter.setOnItemClickListener((adapter1, view, positon) -> previewMaterials(adapter1, view, positon));
    }

    /**
     * Starts the browser with parallel lists of raw paths and server URLs (base plus path) and the
     * tapped index, so it opens at that material.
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
