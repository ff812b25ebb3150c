/*
 * Binds each linked record to a row that shows its appointment id in a formatted string. It
 * registers the row's cancel view as a child-click target, which RelationActivity turns into a
 * cancel confirmation dialog.
 */
package cn.velmeria.hospital.doctor.ui.user.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AlreadyRelationAdapter extends BaseQuickAdapter<RelationMedicalInfo, BaseViewHolder> {
    public AlreadyRelationAdapter(int layoutResId, List<RelationMedicalInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationMedicalInfo item) {
        helper.setText(R.id.item_already_relation_num, mContext.getString(R.string.rounds_appointment_num, "" + item.getAppointmentId()));
        // Without this registration, the activity's item-child-click listener never fires for the
        // cancel view.
        helper.addOnClickListener(R.id.item_already_relation_cancel);
    }
}
