/*
 * Lists the chosen clinical diagnoses followed by one trailing "添加疾病" row. Every row's layout
 * holds both a delete section and an add section. convert shows one of them based on the view
 * type, and the type depends only on whether the position equals the data size.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @description: 添加临床诊断
 */
public class PreDoctorAdviceClinicalDiagnosisAdapter extends BaseQuickAdapter<ClinicalDiagnosisItem, BaseViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_DIAGNOSE = 0;

    public PreDoctorAdviceClinicalDiagnosisAdapter(int layoutResId, List<ClinicalDiagnosisItem> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ClinicalDiagnosisItem item) {
        // Both child clicks are registered on every row. The section hidden by the branch below
        // cannot be tapped, so each row answers only one of them.
        helper.addOnClickListener(R.id.item_pre_clinical_diagnosis_delete_iv);
        helper.addOnClickListener(R.id.item_pre_clinical_diagnosis_add_iv);
        // The add row shows only the add section with its label. Diagnosis rows show the disease
        // name in the delete section.
        if (getItemViewType(helper.getAdapterPosition()) == TYPE_ADD) {
            helper.setGone(R.id.item_pre_clinical_diagnosis_delete_ll, false);
            helper.setGone(R.id.item_pre_clinical_diagnosis_add_ll, true);
            helper.setText(R.id.item_pre_clinical_diagnosis_add_tv, "添加疾病");
        } else {
            helper.setGone(R.id.item_pre_clinical_diagnosis_delete_ll, true);
            helper.setGone(R.id.item_pre_clinical_diagnosis_add_ll, false);
            helper.setText(R.id.item_pre_clinical_diagnosis_delete_tv, item.getDisease());
        }
    }

    private boolean isAddPosition(int position) {
        // Either branch yields the data size, so the add row is always the slot just after the
        // last diagnosis.
        int itemCount = getData().size() == 0 ? 0 : getData().size();
        return position == itemCount;
    }

    @Override
    public int getItemCount() {

        // One more than the data: three diagnoses give a count of 4, with position 3 as the add
        // row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_DIAGNOSE;
    }


}
