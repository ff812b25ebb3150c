/*
 * Binds one medicine from the picker into a row showing its name, packing spec, maker, a formatted
 * stock count and a thumbnail loaded from its URL. Taps on the add button are registered as child
 * clicks, so the adapter's item-child-click listener handles them, not this class.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class PrescriptionAddMedicineListAdapter extends BaseQuickAdapter<PreMedicineItem, BaseViewHolder> {
    public PrescriptionAddMedicineListAdapter(int layoutResId, @Nullable List<PreMedicineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreMedicineItem item) {
        helper.setText(R.id.item_prescription_add_medicine_name_tv, item.getGoodsName());
        helper.setText(R.id.item_prescription_add_medicine_amount_tv, item.getPackingSpec());
        helper.setText(R.id.item_prescription_add_medicine_factory_name_tv, item.getGoodsCompany());
        helper.setText(R.id.item_prescription_medicine_stock_tv, mContext.getString(R.string.pre_medicine_stock, item.getStocks()));
        ImageLoader.loadImage((ImageView) helper.getView(R.id.item_prescription_add_medicine_list_civ),mContext, item.getThumbnailUrl());
        // setGone shows the view when the flag is true and sets it to GONE otherwise, so an item
        // with 0 stock has no add button at all.
        helper.setGone(R.id.item_prescription_add_medicine_add_tv, item.getStocks() > 0);
        helper.addOnClickListener(R.id.item_prescription_add_medicine_add_tv);
        // The divider shows under every row except the last: with 5 items, positions 0 to 3 show
        // it and position 4 hides it.
        helper.setGone(R.id.item_prescription_v, helper.getLayoutPosition() < getItemCount() - 1);
    }
}
