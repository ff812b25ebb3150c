/*
 * Binds each filter label to a row of the filter popup. The row whose text equals the label passed
 * in at construction gets the highlight colour, and every other row gets the default colour.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccountScreenAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    private String selectedItem;

    public AccountScreenAdapter(int layoutResId, List<String> data, String selectedItem) {
        this(layoutResId, data);
        this.selectedItem = selectedItem;
    }

    public AccountScreenAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_account_screen_tv, item);
        // 如果与上次选择一致。则高亮显示
        if (StringUtils.contentEquals(selectedItem, item)) {
            helper.setTextColor(R.id.item_account_screen_tv, ContextCompat.getColor(mContext, R.color.color_0096ff));
        } else {
            helper.setTextColor(R.id.item_account_screen_tv, ContextCompat.getColor(mContext, R.color.color_666666));
        }
    }
}
