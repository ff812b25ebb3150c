/*
 * Shows a prescription suggestion card whose title, diagnosis and RP lines come from the payload's
 * "pt", "pd" and "rp" values. A click opens the payload's "url" in a web view titled by "pt". A
 * resend restarts a text sender for the message's local id.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.manager.tw.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.WebViewActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.TextMsgSender;
import cn.velmeria.utils.StringUtils;

/**
 * 处方建议卡
 * <p>
 * 解释：诊断 RP pd,rp。
 */

public class PrescriptionInquiryBubble extends BubbleContent {

    /**
     * Taken from the application once, when the bubble is constructed.
     */
    private MsgManager msgManager;

    public PrescriptionInquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    @Override
    public View onAttachBubble(final LayoutInflater inflater, View convertView, ViewGroup parentView) {
        ViewHolder viewHolder;
        // A null convertView means a fresh layout, whose holder is injected and stored as the tag.
        // Otherwise the holder is read back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_pre_inquiry_bubble, parentView, false);
            ViewInjecter.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //构建数据
        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        //标题
        viewHolder.rpName.setText(msgPayload.getString("pt"));
        //诊断
        viewHolder.pdContent.setText(String.format("诊断：%s", msgPayload.getString("pd")));
        //RP内容
        viewHolder.rpContent.setText(String.format("RP：%s", msgPayload.getString("rp")));


        return convertView;
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        new TextMsgSender(getMsgInfo().getLocalId()).start();
    }

    /**
     * Fixed at 1 for this card, regardless of the message.
     */
    @Override
    public int getPositionMode() {
        return 1;
    }


    private class ViewHolder {
        @FindViewById(R.id.ic_pre_card_rpname)
        private TextView rpName;
        @FindViewById(R.id.ic_pre_card_pd_tv)
        private TextView pdContent;
        @FindViewById(R.id.ic_pre_card_rp_content_tv)
        private TextView rpContent;

    }

    /**
     * The base click handling always runs first. The web view then opens only when both "pt" and
     * "url" are non-empty; otherwise nothing more happens.
     */
    @Override
    public void onBubbleClick(Context context) {
        super.onBubbleClick(context);
        String title = getMsgInfo().getMsgPayload().getString("pt");
        String url   = getMsgInfo().getMsgPayload().getString("url");
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
            WebViewActivity.startActivity(context, title, url,false);
        }
    }

}
