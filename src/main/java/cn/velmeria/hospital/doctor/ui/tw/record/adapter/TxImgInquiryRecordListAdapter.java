/*
 * Lists image-and-text consultation records with patient name, sex and age, a coloured refund or
 * payment status, a relative end time, and a divider under each row except the last. Status and
 * time use the same refund, pay-state and time-formatting steps as the phone record list, read
 * here from the underscore-named getters. After the default binding, an optional ItemBindListener
 * receives each holder and item so a caller can change or add to the row.
 */
package cn.velmeria.hospital.doctor.ui.tw.record.adapter;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryRecordListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TxImgInquiryRecordListAdapter extends BaseQuickAdapter<InquiryRecordListInfo, BaseViewHolder> {
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Optional per-row hook; while it is null, convert does only the default binding.
     */
    private ItemBindListener listener;


    public TxImgInquiryRecordListAdapter(int layoutResId, List<InquiryRecordListInfo> data) {
        super(layoutResId, data);
    }

    /**
     * time is in seconds and is multiplied by 1000 before the checks, which run in order and stop
     * at the first match. Example: a value two minutes ago gives the just string; one in an
     * earlier year skips the today, yesterday and same-year checks and gets the full yyyy-MM-dd
     * HH:mm form.
     */
    private String formatTime(long time) {
        String tempStr;
        long tempTIme = time * 1000L;
        if ((System.currentTimeMillis() - tempTIme) < 3 * 60 * 1000) {
            tempStr = mContext.getString(R.string.just);
        } else if (DateUtils.isToday(tempTIme)) {
            tempStr = mContext.getString(R.string.today) + " " + timeFormat.format(tempTIme);
        } else if (DateUtil.isYesterday(tempTIme)) {
            tempStr = mContext.getString(R.string.yesterday) + " " + timeFormat.format(tempTIme);
        } else if (DateUtil.isSameYear(System.currentTimeMillis(), tempTIme)) {
            tempStr = monthDayFormat.format(tempTIme);
        } else {
            tempStr = fullDateFormat.format(tempTIme);
        }
        return tempStr;
    }

    /**
     * Returns the status label and colours the view as a side effect; -1 and 2 defer to
     * payStateText, and an unlisted value returns an empty string with the colour left as it was.
     */
    private String refundStateText(InquiryRecordListInfo inquiryInfo, TextView inquiryRefundTextView) {
        String tempText = "";
        switch (inquiryInfo.getRefund_state()) {
            case 0:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
                tempText = "用户申请退款";
                break;
            case 1:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
                tempText = "申请退款中";
                break;
            case 3:
            case 5:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.refund_failed));
                tempText = "申请退款被拒";
                break;
            case 4:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.green));
                tempText = "后台审核中";
                break;
            case 6:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tempText = "已退款";
                break;
            case -1:
            case 2:
                // 按支付状态显示
                tempText = payStateText(inquiryInfo, inquiryRefundTextView);
                break;
        }
        return tempText;
    }

    /**
     * Pay states 0 and 1 share the ended-consultation label, 5 means refunding, 6 means refunded,
     * and 2, 3, 4, 7 and 8 share the refund-failed label; any other value yields an empty label.
     */
    private String payStateText(InquiryRecordListInfo inquiryInfo, TextView inquiryRefundTextView) {
        String tempText = "";
        switch (inquiryInfo.getPay_state()) {
            case 0:
            case 1:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                tempText = "已结束咨询";
                break;
            case 6:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                tempText = "已退款";
                break;
            case 5:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.refunding_color));
                tempText = "退款中";
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.refund_failed));
                tempText = "退款失败";
                break;
        }
        return tempText;
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryRecordListInfo item) {
        helper.setText(R.id.tv_record_user_name, item.getPatient_name());
        // Sex 0 gives one label and any other value gives the other, whereas the phone list shows
        // its sex value as returned.
        helper.setText(R.id.tv_record_user_sex_and_age, (item.getPatient_sex() == 0 ? "男" : "女") + "  " + item.getPatient_age() + "岁");
        helper.setText(R.id.tv_record_inquiry_state, this.refundStateText(item, helper.getView(R.id.tv_record_inquiry_state)));
        // The end time is shown, in seconds like the phone list's insert time.
        helper.setText(R.id.tv_record_time, formatTime(item.getEnd_dt()));

        // setGone shows the view when the condition is true and makes it GONE otherwise, so the
        // divider disappears only where position plus one equals the item count. With 5 items,
        // position 4 hides it and positions 0 to 3 show it.
        helper.setGone(R.id.v_line,getItemCount() != helper.getAdapterPosition() + 1);

        // Runs after all default binding, so the listener's changes are not overwritten; it is
        // called on every bind, including for reused holders.
        if(null != listener){
            listener.onBind(helper,item);
        }


    }

    /**
     * Replaces any earlier listener; rows bound afterwards use the new one, and rows already on
     * screen use it only when they are rebound.
     */
    public void setListener(ItemBindListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for extra per-row binding, given the holder and the item it has just been filled
     * from.
     */
    public interface ItemBindListener{
        void onBind(BaseViewHolder holder,InquiryRecordListInfo item);
    }

}
