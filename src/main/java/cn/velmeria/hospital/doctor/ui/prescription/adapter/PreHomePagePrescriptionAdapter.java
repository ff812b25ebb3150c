/*
 * Binds a prescription audit item to a home-page row: patient name, gender, age, coloured audit
 * status, ICD-10 diagnosis name, the joined goods names and the insert date. The status and
 * goods-name helpers each turn one field of the item into display text, and the status helper also
 * colours its view.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineInfo;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreHomePagePrescriptionAdapter extends BaseQuickAdapter<AuditPreProjectItem, BaseViewHolder> {
    public PreHomePagePrescriptionAdapter(int layoutResId, List<AuditPreProjectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditPreProjectItem item) {
        helper.setText(R.id.item_prescription_home_page_patient_name_tv, item.getPatientName());
        // Only a gender value of 1 shows "男". Every other value, including 0, shows "女".
        helper.setText(R.id.item_prescription_home_page_patient_gender_tv, item.getGender() == 1 ? "男" : "女");
        helper.setText(R.id.item_prescription_home_page_patient_age_tv, item.getAge() + "岁");

        // The helper colours this view and returns its text, so both change together.
        helper.setText(R.id.item_prescription_home_page_patient_status_tv, applyCheckStatus(item, (TextView) helper.getView(R.id.item_prescription_home_page_patient_status_tv)));

        helper.setText(R.id.item_prescription_home_page_patient_clinical_diagnosis_value_tv, item.getIcd10Name());
        helper.setText(R.id.item_prescription_home_page_patient_rp_value_tv, joinGoodsNames(item));
        // The insert date-time is reformatted so that only the yyyy-MM-dd date part is shown.
        helper.setText(R.id.item_prescription_home_page_patient_date_value_tv, DateUtils.reformatDateTime(item.getInsertDt(), "yyyy-MM-dd"));

    }

    private String applyCheckStatus(AuditPreProjectItem item, TextView textView) {
        String status = "";

        // Check state 0 is "待审核" in red, 1 is "已通过" in blue and 2 is "未通过" in the refunding
        // colour. Any other value returns "" and keeps the view's current colour.
        switch (item.getCheckState()) {
            case 0:
                status = "待审核";
                textView.setTextColor(mContext.getResources().getColor(R.color.color_dd4a4a));
                break;
            case 1:
                status = "已通过";
                textView.setTextColor(mContext.getResources().getColor(R.color.color_049eff));
                break;
            case 2:
                status = "未通过";
                textView.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
                break;
        }

        return status;
    }

    /**
     * Names are separated by 、. For example, A and B give "A、B", while a null or empty goods list
     * gives "".
     */
    private String joinGoodsNames(AuditPreProjectItem item) {
        StringBuilder stringBuilder = new StringBuilder();

        if (CollectionUtils.isNotEmpty(item.getGoodsList())) {

            for (PreMedicineInfo info : item.getGoodsList()) {
                // A separator is added only once something has been written. So an empty first
                // name followed by B gives "B", not "、B".
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("、");
                }
                stringBuilder.append(info.getGoodsName());
            }

            return stringBuilder.toString();
        }

        return "";
    }
}
