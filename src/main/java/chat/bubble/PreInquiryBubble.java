/*
 * Renders a pre-inquiry card showing the payload's pt, pd and rp values, and opens a web page when
 * it is tapped. createView caches its three text views in a tagged ViewHolder and rebinds them on
 * each call. onAttached reads the payload directly, so it does not depend on createView having
 * run.
 */
package chat.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.ui.tw.common.WebViewActivity;

import app.message.send.TextMessageSender;
import cn.velmeria.utils.StringUtils;

public class PreInquiryBubble extends MessageBubble {

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_pre_inquiry_bubble, parent, false);
            ViewInjecter.inject(holder, view);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        MsgPayload payload = getMsgInfo().getMsgPayload();
        holder.rpNameView.setText(payload.getString("pt"));
        // pd and rp get fixed labels, e.g. a pd of "X" shows as 诊断：X.
        holder.diagnosisView.setText(String.format("诊断：%s", payload.getString("pd")));
        holder.rpView.setText(String.format("RP：%s", payload.getString("rp")));

        return view;
    }

    @Override
    public void recycle() {

    }

    @Override
    public int getDirection() {
        return 1;
    }

    @Override
    public void onAttached(Context context) {
        super.onAttached(context);
        String title = getMsgInfo().getMsgPayload().getString("pt");
        String url = getMsgInfo().getMsgPayload().getString("url");

        // Both the title and the link must be non-empty; otherwise the tap does nothing beyond the
        // superclass handling.
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
            WebViewActivity.start(context,title,url,false);
        }
    }

    @Override
    public void reportRead() {
        // 上报已读
        TextMessageSender sender = new TextMessageSender(getMsgInfo().getLocalId());
        sender.send();
    }

    private class ViewHolder {

        @FindViewById(R.id.ic_pre_card_rpname)
        private TextView rpNameView;

        @FindViewById(R.id.ic_pre_card_pd_tv)
        private TextView diagnosisView;

        @FindViewById(R.id.ic_pre_card_rp_content_tv)
        private TextView rpView;
    }

    public PreInquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }
}
