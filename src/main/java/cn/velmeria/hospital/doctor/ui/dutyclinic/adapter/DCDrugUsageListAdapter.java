package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugUsageDosageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 用法用量选项列表: one option title per row; the selected option is drawn highlighted. The
 * screens keep the selection on the items themselves and call notifyDataSetChanged.
 */
public class DCDrugUsageListAdapter extends BaseQuickAdapter<DCDrugUsageDosageInfo, BaseViewHolder> {

    public DCDrugUsageListAdapter(int layoutResId, List<DCDrugUsageDosageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDrugUsageDosageInfo item) {
        helper.setText(R.id.item_dcdrug_usage_title_tv, item.getTitle());
        // Both the colour and the background are set on every bind, so a recycled row never keeps
        // another option's selection.
        helper.setTextColor(R.id.item_dcdrug_usage_title_tv, ContextCompat.getColor(mContext,
                item.isSelected() ? R.color.color_white : R.color.color_666666));
        helper.setBackgroundRes(R.id.item_dcdrug_usage_title_tv, item.isSelected()
                ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
    }
}
