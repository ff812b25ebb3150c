/*
 * Lists time strings as rows; a delete icon is shown and made clickable only while the editable
 * flag is set.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import cn.velmeria.hospital.doctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddIntentionTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private boolean editable;

    public AddIntentionTimeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_add_intention_tv, item);
        // editable is read at bind time, so after setEditable the host has to refresh the list
        // before rows already on screen change.
        if (isEditable()) {
            helper.setVisible(R.id.item_add_intention_delete, true);
            helper.addOnClickListener(R.id.item_add_intention_delete);
        } else {
            // When not editable, the icon is removed from layout (GONE) rather than only hidden,
            // and no click is registered for it.
            helper.setGone(R.id.item_add_intention_delete, false);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
