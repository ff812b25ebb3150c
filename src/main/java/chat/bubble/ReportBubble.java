/*
 * Renders a medical report card with hospital, patient name and gender, report date and report
 * kind, and opens the report page when it is tapped. createView reuses the passed view but looks
 * up and rebinds every widget on each call. onAttached reads the payload again and maps rt to the
 * same titles on its own.
 */
package chat.bubble;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.ImageLoader;

public class ReportBubble extends MessageBubble {

    //控件
    private TextView hospitalView, nameSexView, dateView, reportView;
    private ImageView imageView;
    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {
        if (view == null){
            view = inflater.inflate(R.layout.view_report_bubble, parent, false);
        }

        imageView = view.findViewById(R.id.hospital_view);
        hospitalView = view.findViewById(R.id.tv_hospital);
        nameSexView = view.findViewById(R.id.tv_name_sex);
        dateView = view.findViewById(R.id.tv_date);
        reportView = view.findViewById(R.id.tv_report);

        //填充数据
        MsgPayload payload = getMsgInfo().getMsgPayload();
        String hospital = payload.getString("rh");
        String name = payload.getString("rpn");
        String sex = "";
        // Any rpg other than 0 is shown as 女 (female).
        if (payload.getInt("rpg")==0){
            sex = "男";
        }else {
            sex = "女";
        }
        String hospitalImageUrl = payload.getString("rhi");
        // rit holds seconds, and multiplying by 1000 gives the milliseconds Date needs, e.g. 86400
        // becomes 1970-01-02 in a UTC time zone. The output follows the device's default locale
        // and time zone.
        String date = formatDate(payload.getLong("rit") * 1000);
        int type = payload.getInt("rt");
        String title = "";
        // rt values 1, 2 and 3 map to lab test, examination and physical checkup reports; any
        // other value leaves the label empty.
        switch (type){
            case 1:
                title = "检验报告";
                break;
            case 2:
                title = "检查报告";
                break;
            case 3:
                title = "体检报告";
                break;
        }
        reportView.setText(title);

        hospitalView.setText(hospital);
        dateView.setText(date);
        nameSexView.setText(name+"  "+ sex);
        // mutate keeps the color change off the shared drawable, and the bounds must be set
        // because setCompoundDrawables draws with them.
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setColor(Color.parseColor("#049EFF"));
        reportView.setCompoundDrawables(drawable, null, null, null);
        ImageLoader.loadImage(imageView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, hospitalImageUrl);
        return view;
    }

    @Override
    public void recycle() {

    }

    @Override
    public int getDirection() {
        return 0;
    }

    @Override
    public void onAttached(Context context) {
        super.onAttached(context);
        MsgPayload payload = getMsgInfo().getMsgPayload();
        String url = payload.getString("rpurl");
        // Mirrors the createView mapping; default gives an empty title for unknown rt values.
        String title;
        int type = payload.getInt("rt");
        switch (type){
            case 1:
                title = "检验报告";
                break;
            case 2:
                title = "检查报告";
                break;
            case 3:
                title = "体检报告";
                break;
                default:
                    title = "";
        }
        WebViewActivity.start(context,title,url,false);
    }

    /**
     * Creates a new formatter on each call, so bubbles share no formatter state.
     */
    private String formatDate(long time){
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    public ReportBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }
}
