/*
 * Maps a refund's review status and payment status to a label and sets the matching text colour on
 * the given TextView as a side effect. getRefundState checks the payment status first, and
 * getPayState supplies the refund-progress labels. Colours are resolved through the application
 * instance's resources.
 */
package cn.velmeria.hospital.doctor.ui.tw.refund;

import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;

public class RefundStateUtil {
    /**
     * Returns the label and may recolour textView. An unknown status returns "" and leaves the
     * colour unchanged.
     */
    public static String getRefundState(TextView textView, int status, int payStatus) {
        String statusStr = "";
        // Payment statuses 5, 6 and 7 override the review status. For example, status 0 with
        // payStatus 6 yields "已退款" in grey, not "待审核".
        if (payStatus == 5 || payStatus == 6 || payStatus == 7) {
            statusStr = getPayState(textView,payStatus);
        } else {
            switch (status) {
                case 0:
                    textView.setTextColor(getColor(R.color.c_FF6600));
                    statusStr = "待审核";
                    break;
                // Status 2 also defers to the payment status. With payStatus 3, this falls to
                // getPayState's default and yields "退款失败".
                case 2:
                    statusStr = getPayState(textView,payStatus);
                    break;
                case 5:
                    textView.setTextColor(getColor(R.color.color_FF9524));
                    statusStr = "审核未通过";
                    break;
                case 6:
                    textView.setTextColor(getColor(R.color.color_999999));
                    statusStr = "已退款";
                    break;
                case 3:
                    textView.setTextColor(getColor(R.color.color_FF6666));
                    statusStr = "后台审核未通过";
                    break;
                // Statuses 1 and 4 show the same green "后台审核中" label.
                case 1:
                    textView.setTextColor(getColor(R.color.green));
                    statusStr = "后台审核中";
                    break;
                case 4:
                    textView.setTextColor(getColor(R.color.green));
                    statusStr = "后台审核中";
                    break;
                default:
                    break;
            }
        }
        return statusStr;
    }

    private static String getPayState(TextView textView, int payStatus) {
        String statusStr;
        switch (payStatus) {
            case 6:
                textView.setTextColor(getColor(R.color.color_999999));
                statusStr = "已退款";
                break;
            case 5:
                textView.setTextColor(getColor(R.color.color_09C7B3));
                statusStr = "退款中";
                break;
            case 7:
            case 8:
                textView.setTextColor(getColor(R.color.refund_failed));
                statusStr = "退款失败";
                break;
            // Any payStatus other than 5 or 6, including 7 and 8, gets the failed label and
            // colour.
            default:
                textView.setTextColor(getColor(R.color.refund_failed));
                statusStr = "退款失败";
                break;
        }
        return statusStr;
    }

    /**
     * Resolves a colour resource through the application singleton, so it does not depend on the
     * TextView's own context.
     */
    private static  int getColor(int id){
        return  AppApplication.getInstance().getResources().getColor(id);
}
}
