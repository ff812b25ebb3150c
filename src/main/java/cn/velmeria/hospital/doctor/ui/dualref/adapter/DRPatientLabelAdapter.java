/*
 * Fills a list of patient labels, one row per DRConfigInfo, using the caller's layout and showing
 * only each entry's conf name.
 */
package cn.velmeria.hospital.doctor.ui.dualref.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRConfigInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DRPatientLabelAdapter extends BaseQuickAdapter<DRConfigInfo, BaseViewHolder> {
    public DRPatientLabelAdapter(int layoutResId, List<DRConfigInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DRConfigInfo item) {
        // The text view id must exist in the layout passed to the constructor.
        helper.setText(R.id.item_drpatient_label_tv,item.getConfName());
    }
}
