/*
 * Binds title-and-values detail rows: each row shows its title and fills a container on the right
 * with one inflated text view per value string. The flag set through setTopLineGone applies to
 * every row at once and decides whether a top divider appears.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalDetailItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRMedicalDetailAdapter extends BaseQuickAdapter<EMRMedicalDetailItem, BaseViewHolder> {

    /**
     * Default true keeps the top line hidden; the top line shows only when this is false, and rows
     * pick up a change the next time they are bound.
     */
    private boolean topLineGone = true;

    public EMRMedicalDetailAdapter(int layoutResId, List<EMRMedicalDetailItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRMedicalDetailItem item) {
        helper.setGone(R.id.item_emr_medical_detail_top_line_view, !topLineGone);
        helper.setText(R.id.item_emr_medical_detail_title_tv, item.getTitle());
        LinearLayout rightValueLin = helper.getView(R.id.item_emr_medical_detail_right_value_ll);
        // Holders are reused, so the previous row's value views are cleared before this row's are
        // added; without this, values from earlier rows would pile up. An empty values list leaves
        // the container empty.
        rightValueLin.removeAllViews();
        for (String value : item.getValues()) {
            View valueView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_emr_medical_detail_item_value, null);
            TextView valueTv = valueView.findViewById(R.id.item_emr_medicview_emr_medical_detail_item_value_tv);
            valueTv.setText(value);
            rightValueLin.addView(valueView);
        }
    }

    public void setTopLineGone(boolean topLineGone) {
        this.topLineGone = topLineGone;
    }
}
