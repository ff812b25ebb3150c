/*
 * Shows an activity recommendation card with image, name and description from the payload. On
 * click it opens the activity link, or shows a toast once the activity has ended. setInfo runs on
 * each attach and caches the name, link and end time in fields that onBubbleClick reads later, so
 * a click relies on the bubble having been attached.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis.HuimeiDiseaseDetailActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.RecommendActivityMsgSender;
import app.common.ImageLoader;
import cn.velmeria.hospital.doctor.view.RoundImageView;

/**
 * 活动消息
 */
public class RecommendActivityBubble extends BubbleContent {
    private RoundImageView asyncImageView;
    private TextView tvName;
    private TextView tvDescribe;
    private String name, linkUrl, endTime;

    public RecommendActivityBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View bubbleContentView, ViewGroup parentView) {
        // A passed view is reused as is, but the three child views are looked up again each time.
        if (bubbleContentView == null) {
            bubbleContentView = inflater.inflate(R.layout.view_activity_bubble, parentView, false);
        }
        asyncImageView = bubbleContentView.findViewById(R.id.avatar_recommend_view);
        tvName = bubbleContentView.findViewById(R.id.tv_activity_name);
        tvDescribe = bubbleContentView.findViewById(R.id.tv_activity_describe);

        setInfo();
        return bubbleContentView;
    }

    private void setInfo() {
        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        name = msgPayload.getString("t");
        String descText = msgPayload.getString("ct");
        linkUrl = msgPayload.getString("l");
        endTime = msgPayload.getString("et");
        String imageUrl = msgPayload.getString("i");
        // The default avatar serves both as the placeholder and as the fallback image.
        ImageLoader.loadImage(asyncImageView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, imageUrl);
        tvName.setText(name);
        tvDescribe.setText(descText);
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onBubbleClick(Context context) {
        // The context must be a NewBaseActivity, since it is cast directly.
        NewBaseActivity newBaseActivity = (NewBaseActivity) context;
        // The end time is compared in seconds. For example, an "et" of 500 with a current time of
        // 600 seconds shows the offline toast, while an "et" of 700 opens the page.
        long currentTime = System.currentTimeMillis()/1000;
        if (currentTime>Long.valueOf(endTime)){
            Toast.makeText(newBaseActivity, "活动已下线，无法查看", Toast.LENGTH_SHORT).show();
        }else {
            String title = name;
            // Names longer than seven characters are cut to their first seven plus an ellipsis, so
            // a ten-character name becomes an eight-character title. Both branches open the same
            // detail page.
            if (name.length()>7){
                title = name.substring(0,7)+"…";
                HuimeiDiseaseDetailActivity.startActivity(newBaseActivity,title,linkUrl);
            }else {
                HuimeiDiseaseDetailActivity.startActivity(newBaseActivity,title,linkUrl);
            }
        }
    }

    @Override
    public void onResendMessage() {
        new RecommendActivityMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public int getPositionMode() {
        return 1;
    }
}
