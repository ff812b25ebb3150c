package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 已选药品列表: each checked drug with its usage and dosage. Taps on the usage and dosage rows go
 * to the child-click listener, which opens the matching choice dialog for that drug.
 */
public class DCCustomDrugAdapter extends BaseQuickAdapter<DCDrugInfo, BaseViewHolder> {

    public DCCustomDrugAdapter(int layoutResId, List<DCDrugInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDrugInfo item) {
        helper.setText(R.id.item_dcissue_order_custom_drug_name_tv, item.getDrugName());
        // A drug without a usage or dosage yet shows the prompt, so the row says what to tap.
        if (StringUtils.isEmpty(item.getCycle()) && StringUtils.isEmpty(item.getCycleNum())) {
            helper.setText(R.id.item_dcissue_order_custom_drug_usage_tv, "用法：请选择");
        } else {
            helper.setText(R.id.item_dcissue_order_custom_drug_usage_tv, "用法：" + emptyIfNull(item.getCycle()) + emptyIfNull(item.getCycleNum()));
        }
        if (StringUtils.isEmpty(item.getDose()) && StringUtils.isEmpty(item.getDoseUnit())) {
            helper.setText(R.id.item_dcissue_order_custom_drug_dosage_tv, "用量：请选择");
        } else {
            helper.setText(R.id.item_dcissue_order_custom_drug_dosage_tv, "用量：每次" + emptyIfNull(item.getDose()) + emptyIfNull(item.getDoseUnit()));
        }
        helper.addOnClickListener(R.id.item_dcissue_order_custom_drug_drug_usage_ll,
                R.id.item_dcissue_order_custom_drug_drug_dosage_ll);
    }

    private static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }
}
