/*
 * Renders a chat bubble for a report message and opens the report page when the bubble is tapped.
 * onAttachBubble reads the hospital, patient name, sex, timestamp, report type and hospital image
 * key from the message payload and fills the inflated row. onBubbleClick reads the same report
 * type and a URL key and passes both to WebViewActivity. The report-type label is worked out the
 * same way in both methods, so any change to the type codes has to be made in both places.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.ui.tw.common.WebViewActivity;
import app.common.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 检验检查报告
 */

public class ReportBubble extends BubbleContent {
    /**
     * These references are looked up again on every attach, so they always point at the row being
     * bound, including a recycled convertView.
     */
    private ImageView asyncImageView;
    private TextView hospitalText;
    private TextView nameSexText;
    private TextView dateText;
    private TextView reportText;

    public ReportBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(final LayoutInflater inflater, View convertView, ViewGroup bubble) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_report_bubble, bubble, false);
        }
        asyncImageView = convertView.findViewById(R.id.hospital_view);
        hospitalText = convertView.findViewById(R.id.tv_hospital);
        nameSexText = convertView.findViewById(R.id.tv_name_sex);
        dateText = convertView.findViewById(R.id.tv_date);
        reportText = convertView.findViewById(R.id.tv_report);
        MsgPayload payload = getMsgInfo().getMsgPayload();
        String rn = payload.getString("rh");//get hospital
        String rpn = payload.getString("rpn");//get name;
        // Only 0 maps to the first label; every other integer maps to the second.
        String rpg = payload.getInt("rpg") == 0 ? "男" : "女";//get sex
        String imageUrl = payload.getString("rhi");//get 医院图片
        // The payload time is in seconds and Date expects milliseconds, so 1600000000 becomes
        // 1600000000000.
        String rit = getTimeStringByMilliseconds((payload.getLong("rit") * 1000));//get 时间
        int rt = payload.getInt("rt");
        String reportStr = "";
        // Codes 1, 2 and 3 each select one of three fixed report labels; any other code leaves the
        // label empty.
        if (rt == 1) {
            reportStr = "检验报告";
        } else if (rt == 2) {
            reportStr = "检查报告";
        } else if (rt == 3) {
            reportStr = "体检报告";
        }
        reportText.setText(reportStr);
        hospitalText.setText(rn);
        dateText.setText(rit);
        nameSexText.setText(String.format("%s  %s", rpn, rpg));

        //报告类型前的圆点
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds must be set
        // to the intrinsic size first or nothing visible is drawn.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setColor(Color.parseColor("#049EFF"));
        reportText.setCompoundDrawables(drawable, null, null, null);

        //设置默认的图片
        ImageLoader.loadImage(asyncImageView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, imageUrl);
        return convertView;
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onBubbleClick(Context context) {
        super.onBubbleClick(context);
        MsgPayload payload = getMsgInfo().getMsgPayload();
        String url = payload.getString("rpurl"); //get url
        int rt = payload.getInt("rt");
        String reportStr = "";
        if (rt == 1) {
            reportStr = "检验报告";
        } else if (rt == 2) {
            reportStr = "检查报告";
        } else if (rt == 3) {
            reportStr = "体检报告";
        }

        // The report label doubles as the title of the opened page.
        WebViewActivity.startActivity(context, reportStr, url, false);
    }

    //时间戳转换为时间字符串
    private String getTimeStringByMilliseconds(long millionSeconds) {
        Date date = new Date(millionSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    @Override
    public int getPositionMode() {
        return 0;
    }
}
