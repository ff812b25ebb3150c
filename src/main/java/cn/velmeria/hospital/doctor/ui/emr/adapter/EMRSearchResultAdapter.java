/*
 * Renders fuzzy-search results as rows holding only each result's name; no other
 * FuzzySearchResultInfo field is shown.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.base.FuzzySearchResultInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EMRSearchResultAdapter extends BaseQuickAdapter<FuzzySearchResultInfo,BaseViewHolder> {

  public EMRSearchResultAdapter(int layoutResId, List<FuzzySearchResultInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, FuzzySearchResultInfo item) {

    // This row binds text only and sets no click listener.
    helper.setText(R.id.item_emr_search_result_label_tv,item.getName());

  }
}
