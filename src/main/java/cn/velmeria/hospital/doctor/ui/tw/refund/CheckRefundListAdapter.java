/*
 * Binds each refund request to one list row, showing the avatar, name, sex and age, state label,
 * request time, amount, and a tag for the inquiry type. convert is called per row, and the private
 * helpers turn the raw strings into display text. The tag color and icon are picked from the
 * numeric busi type.
 */
package cn.velmeria.hospital.doctor.ui.tw.refund;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundListContentInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;


import app.common.ImageLoader;

import app.config.ServerConfig;

/**
 * 待审核退款申请列表 adapter
 */
public class CheckRefundListAdapter extends BaseQuickAdapter<RefundListContentInfo, BaseViewHolder> {


    public CheckRefundListAdapter(int layoutResId, List<RefundListContentInfo> data) {
        super(layoutResId, data);
    }

    private String formatRequestTime(String insertDT) {
        // The time is parsed with the full date-time pattern, and the result is divided by 1000
        // before getDateStringByDt formats it.
        long longTimeFromDate = DateUtil.getLongTimeFromDate(insertDT, "yyyy-MM-dd HH:mm:ss");
        return DateUtil.getDateStringByDt(longTimeFromDate / 1000);
    }

    private String buildSexAndAge(RefundListContentInfo item) {
        String sexAndAge = item.getPatient_sex() + " " + item.getAge();
        // Example: "女" and "25" give "女 25岁"; an empty or null age leaves only the sex.
        return TextUtils.isEmpty(item.getAge()) ? item.getPatient_sex() : sexAndAge + "岁";
    }

    private String formatAmount(String amount) {
        // Empty amounts show as "0.00" without parsing; a non-numeric string makes parseDouble
        // throw NumberFormatException.
        if (StringUtils.isEmpty(amount)) {
            return "0.00";
        }
        double doubleTemp = Double.parseDouble(amount);
        // "##0.00" keeps at least one integer digit and exactly two decimals: "5" becomes "5.00",
        // ".5" becomes "0.50", and "12.345" becomes "12.34" under DecimalFormat's half-even
        // rounding.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(doubleTemp);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundListContentInfo item) {
        CircleImageView avatarView = helper.getView(R.id.item_check_refund_avatar_view);
        TextView tvCheckRefundRefund = helper.getView(R.id.item_tv_check_refund_state);
        ImageLoader.display(avatarView, R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar, ServerConfig.getPatientAvatarUrl(item.getPatient_id()));
        helper.setText(R.id.item_tv_name, item.getPatient_name());
        helper.setText(R.id.item_tv_sex_and_age, buildSexAndAge(item));
        // Integer.valueOf needs apply_state and pay_state to be numeric strings, or binding this
        // row throws.
        helper.setText(R.id.item_tv_check_refund_state, RefundStateUtil.getRefundState(tvCheckRefundRefund,
                Integer.valueOf(item.getApply_state()),
                Integer.valueOf(item.getPay_state())));
        helper.setText(R.id.item_tv_request_time, formatRequestTime(item.getInsert_dt()));
        helper.setText(R.id.item_tv_refund_price, "￥" + formatAmount(item.getRefund_amount()));
        bindInquiryTypeTag(helper, item);

    }

    /**
     * 绑定问诊类型标签
     */
    private void bindInquiryTypeTag(BaseViewHolder helper, RefundListContentInfo item) {
        TextView tv = helper.getView(R.id.tv_verify_refund_inquiry_type_tag);
        // 9 is the image-text tag and 11 is the phone tag; every other type falls through to the
        // video tag.
        switch (item.getBusi_type()) {
            case 9:
                setTagStyle(tv, mContext.getString(R.string.tx_img_inquiry), ContextCompat.getColor(mContext, R.color.color_049EFF), R.mipmap.tx_img_inquiry_icon);
                break;
            case 11:
                setTagStyle(tv, mContext.getString(R.string.phone_inquiry), ContextCompat.getColor(mContext, R.color.c_FF9944), R.mipmap.phone_inquiry_icon);
                break;
            default:
                setTagStyle(tv, mContext.getString(R.string.video_inquiry), ContextCompat.getColor(mContext, R.color.c_96CC7A), R.mipmap.video_inquiry_icon);
                break;
        }
    }

    private void setTagStyle(TextView tv, String content, int color, int iconSrc) {
        tv.setTextColor(color);
        tv.setText(content);
        Drawable drawable = ContextCompat.getDrawable(mContext, iconSrc);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // intrinsic size first; without them the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }
}
