/*
 * Binds each guide material to a list row by setting only its material name on
 * item_guide_literature_tv; the row layout and initial data come from the constructor's caller.
 */
package cn.velmeria.hospital.doctor.ui.college.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuideLiteratureAdapter extends BaseQuickAdapter<GuideDataInfo, BaseViewHolder> {
    public GuideLiteratureAdapter(int layoutResId, List<GuideDataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideDataInfo item) {
        helper.setText(R.id.item_guide_literature_tv, item.getMaterialName());
    }
}
