package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderIMMemberInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 查房详情：病程沟通组成员
 * <p>
 * One cell per member of the order's communication group, in a horizontal list: the member's
 * name and hospital. A tap on a cell goes to the item click listener set by the owner.
 */
public class OderIMMemberAdapter extends BaseQuickAdapter<OrderIMMemberInfo, BaseViewHolder> {

    public OderIMMemberAdapter(int layoutResId, List<OrderIMMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderIMMemberInfo item) {
        helper.setText(R.id.item_oder_detail_im_member_name_tv, item.getRealName());
        // A member without a hospital shows an empty second line.
        helper.setText(R.id.item_oder_detail_im_member_hospital_tv,
                StringUtils.isEmpty(item.getHospitalName()) ? "" : item.getHospitalName());
    }
}
