/*
 * Lists phone consultation records, each row showing patient name, sex and age, a coloured refund
 * or payment status, and a relative label for the record's insert time. convert asks
 * refundStateText for the status; that method colours the status view itself and falls back to
 * payStateText for refund states -1 and 2. formatTime turns a timestamp in seconds into a relative
 * or absolute label, using three date formats that are adapter fields shared by all rows.
 */
package cn.velmeria.hospital.doctor.ui.tw.record.adapter;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.PhoneInquiryRecordInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PhoneInquiryRecordAdapter extends BaseQuickAdapter<PhoneInquiryRecordInfo, BaseViewHolder> {
    /**
     * Formats for formatTime, chosen by how far back the timestamp lies; all use the device
     * default locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());


    public PhoneInquiryRecordAdapter(int layoutResId, List<PhoneInquiryRecordInfo> data) {
        super(layoutResId, data);
    }

    /**
     * time is in seconds and is scaled to milliseconds first. The checks run in order and the
     * first match wins. Under three minutes (180000 ms) before now gives the just string,
     * including any future time, since the difference is then negative. Today gives today plus
     * HH:mm, yesterday gives yesterday plus HH:mm, the same year gives MM-dd HH:mm, and anything
     * else gives the full date. Example: a timestamp two hours ago that is still today yields the
     * today string, a space, then hour and minute.
     */
    private String formatTime(long time) {
        String tempStr;
        long tempTIme = time * 1000L;
        if ((System.currentTimeMillis() - tempTIme) < 3 * 60 * 1000) {
            tempStr = mContext.getString(R.string.just);
        } else if (DateUtils.isToday(tempTIme)) {
            // format receives the long boxed as a Long, which DateFormat formats as epoch
            // milliseconds.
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
     * Returns the label and, as a side effect, sets its colour on the given view. Refund states 0
     * and 1 share the refunding colour, 3 and 5 share the rejected label, and -1 and 2 hand over
     * to payStateText. Any other value returns an empty string and leaves the view's colour as it
     * was.
     */
    private String refundStateText(PhoneInquiryRecordInfo inquiryInfo, TextView inquiryRefundTextView) {
        String tempText = "";
        switch (inquiryInfo.getRefundState()) {
            case 0:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.refunding_color));
                tempText = "用户申请退款";
                break;
            case 1:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.refunding_color));
                tempText = "申请退款中";
                break;
            case 3:
            case 5:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.refund_failed));
                tempText = "申请退款被拒";
                break;
            case 4:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tempText = "后台审核中";
                break;
            case 6:
                inquiryRefundTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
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
     * Same contract as refundStateText, but keyed on pay state. 0 and 1 share the
     * ended-consultation label, 5 means refunding, 6 means refunded, and 2, 3, 4, 7 and 8 share
     * the refund-failed label. Other values give an empty label with the colour unchanged.
     */
    private String payStateText(PhoneInquiryRecordInfo inquiryInfo, TextView inquiryRefundTextView) {
        String tempText = "";
        switch (inquiryInfo.getPayState()) {
            case 0:
            case 1:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                tempText = "已结束咨询";
                break;
            case 6:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tempText = "已退款";
                break;
            case 5:
                inquiryRefundTextView.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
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
    protected void convert(BaseViewHolder helper, PhoneInquiryRecordInfo item) {
        helper.setText(R.id.tv_record_user_name, item.getPatientName());
        // getPatientSex is shown as returned, with no mapping, followed by two spaces and the age.
        helper.setText(R.id.tv_record_user_sex_and_age, item.getPatientSex() + "  " + item.getAge() + "岁");
        // The status view is passed in so that refundStateText can colour it before the returned
        // text is set on it.
        helper.setText(R.id.tv_record_inquiry_state, this.refundStateText(item, helper.getView(R.id.tv_record_inquiry_state)));
        helper.setText(R.id.tv_record_time, formatTime(item.getInsertDt()));
    }
}
