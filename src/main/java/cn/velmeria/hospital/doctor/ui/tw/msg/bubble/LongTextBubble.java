/*
 * Shows a long text message. First a short preview from the payload's "dct" value appears, capped
 * at five lines with a show-more tip. Meanwhile the message manager's long-text manager fetches
 * the full text by key. When the callback returns text for the key the view still holds, the
 * bubble expands to the full text and hides the tip. View holders are kept in the view's tag, so
 * recycled views skip inflation and injection.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.util.Linkify;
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
import cn.velmeria.hospital.doctor.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.LongTextMsgSender;

public class LongTextBubble extends BubbleContent {

    public LongTextBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View bubbleContentView, ViewGroup parentView) {
        ViewHolder viewHolder;
        if (bubbleContentView == null) {
            viewHolder = new ViewHolder();
            bubbleContentView = inflater.inflate(R.layout.view_long_text_bubble, parentView, false);
            ViewInjecter.inject(viewHolder, bubbleContentView);
            bubbleContentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) bubbleContentView.getTag();
        }
        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        String longTextKey = "";
        // Mode 0 always uses the "p" key. Any other mode prefers "lp" and falls back to "p" when
        // "lp" is empty. Each side sets its own text color.
        if (getPositionMode() == 0) {
            longTextKey = msgPayload.getString("p");
            viewHolder.content.setTextColor(Color.parseColor("#333333"));
        } else {
            longTextKey = msgPayload.getString("lp");
            if (TextUtils.isEmpty(longTextKey)) {
                longTextKey = msgPayload.getString("p");
            }
            viewHolder.content.setTextColor(Color.parseColor("#1A1A1A"));
        }

        String content = msgPayload.getString("dct");

        viewHolder.content.setText(content);
        viewHolder.content.setMaxLines(5);
        viewHolder.showMoreTip.setVisibility(View.VISIBLE);

        MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);

        // The key is stored on the view before the request, so the callback can tell whether this
        // view still shows the same message. A recycled view will by then carry another key and
        // ignore the stale result.
        viewHolder.content.setTag(longTextKey);

        msgManager.getMsgLongTextManager().getLongTextContent(longTextKey, getMsgInfo(), (key, text) -> {
            // A null text leaves the five-line preview and the tip in place.
            if (key.equals((String) viewHolder.content.getTag()) && text != null) {
                viewHolder.content.setMaxLines(Integer.MAX_VALUE);
                viewHolder.showMoreTip.setVisibility(View.GONE);
                // The mask is set before setText because it only applies to text set afterwards.
                // It is reset to 0 in the other branch because a recycled view may still carry it.
                if (text.contains("guijk.com")) {
                    viewHolder.content.setAutoLinkMask(Linkify.WEB_URLS);
                } else {
                    viewHolder.content.setAutoLinkMask(0);
                }
                viewHolder.content.setText(text);
                viewHolder.content.interceptHyperLink();
            }
        });
        return bubbleContentView;
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        new LongTextMsgSender(getMsgInfo().getLocalId()).start();
    }

    protected class ViewHolder {

        @FindViewById(R.id.show_more_tip)
        TextView showMoreTip;
        @FindViewById(R.id.content)
        HyperlinkTextView content;
    }
}
