/*
 * Shows each clinical diagnosis as a single row holding only its disease name. No clicks or other
 * item fields are bound here.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionClinicalDiagnListAdapter extends BaseQuickAdapter<ClinicalDiagnosisItem, BaseViewHolder> {
    public PrescritionClinicalDiagnListAdapter(int layoutResId, @Nullable List<ClinicalDiagnosisItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClinicalDiagnosisItem item) {
        helper.setText(R.id.item_prescrition_clinical_diagn_disease_name, item.getDisease());
    }
}
