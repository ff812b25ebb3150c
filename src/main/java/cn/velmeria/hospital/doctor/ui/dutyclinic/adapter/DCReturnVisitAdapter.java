/*
 * Shows return-visit entries as a title plus the entry's values joined into one line.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReturnVisitItemInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCReturnVisitAdapter extends BaseQuickAdapter<DCReturnVisitItemInfo, BaseViewHolder> {
    public DCReturnVisitAdapter(int layoutResId, @Nullable List<DCReturnVisitItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCReturnVisitItemInfo item) {
        helper.setText(R.id.item_drmedical_return_visit_title_tv,item.getName());
        // Values are joined with the enumeration comma, so [a, b, c] becomes a、b、c; a null or
        // empty list leaves the value text blank.
        StringBuilder stringBuilder = new StringBuilder("");
        if(item.getValues() != null && item.getValues().size() > 0){
            for (String values:item.getValues()) {
                // The separator goes before every value except the first, decided by whether
                // anything has been written yet, so an empty first value adds no separator before
                // the second.
                if(stringBuilder.toString().length() > 0){
                    stringBuilder.append("、");
                }
                stringBuilder.append(values);
            }
        }
        helper.setText(R.id.item_drmedical_return_visit_value_tv,stringBuilder.toString());
    }
}
