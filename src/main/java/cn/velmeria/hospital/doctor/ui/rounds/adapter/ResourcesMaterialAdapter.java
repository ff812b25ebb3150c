/*
 * Lists teaching materials by their remark text, with an icon picked from the material type.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderFileInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ResourcesMaterialAdapter extends BaseQuickAdapter<OrderFileInfo, BaseViewHolder> {


    public ResourcesMaterialAdapter(int layoutResId, List<OrderFileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderFileInfo item) {
        helper.setText(R.id.item_rounds_tech_material_name_tv, item.getRemark());
        // Type 1 shows ic_ppj and type 2 shows ic_mp4; any other type sets no image here.
        if (item.getType() == 1) {
            helper.setImageResource(R.id.item_rounds_tech_material_iv, R.drawable.ic_ppj);
        } else if (item.getType() == 2) {
            helper.setImageResource(R.id.item_rounds_tech_material_iv, R.drawable.ic_mp4);
        }
    }
}
