/*
 * Binds each title tab to a row showing its title, with the checked tab drawn bold and its bottom
 * line visible.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRTitleTabItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRMedicalTitleTabAdapter extends BaseQuickAdapter<EMRTitleTabItem,BaseViewHolder> {

  public EMRMedicalTitleTabAdapter(int layoutResId, List<EMRTitleTabItem> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, EMRTitleTabItem item) {

    TextView textView = holder.getView(R.id.item_emr_medical_title_tabs_title_tv);
    textView.setText(item.getTitle());
    // Bold and the bottom line are both set from isChecked on every bind, so a recycled row never
    // keeps a previous tab's look.
    textView.getPaint().setFakeBoldText(item.isChecked());
    holder.setVisible(R.id.item_emr_medical_title_tabs_bottom_line_iv,item.isChecked());
  }
}
