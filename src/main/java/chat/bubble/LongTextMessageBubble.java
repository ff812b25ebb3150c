/*
 * Displays a long text message in two stages. First comes the "dct" preview, capped at five lines
 * with a show-more tip; then the full text is loaded asynchronously from the local store. The
 * content view's tag holds the uri it is currently bound to. When the load callback arrives,
 * bindText compares that tag with the loaded uri, so a recycled view never receives text meant for
 * an earlier message.
 */
package chat.bubble;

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
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.view.HyperlinkTextView;

import app.message.send.LongTextMessageSender;

public class LongTextMessageBubble extends MessageBubble {
    public LongTextMessageBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    /**
     * Cached in the root view's tag and filled by ViewInjecter from the annotated ids.
     */
    protected class ViewHolder {
        @FindViewById(cn.velmeria.doctorlibrary.R.id.content)
        HyperlinkTextView content;
        @FindViewById(R.id.show_more_tip)
        TextView showMoreTip;
    }

    /**
     * Binds only when the view is still tagged with this uri and the text is non-null. It then
     * lifts the line cap, hides the tip and turns on web-link detection only if the text contains
     * one specific domain string.
     */
    private static void bindText(ViewHolder holder, String uri, String text) {
        if (uri.equals((String) holder.content.getTag())) {
            if (text != null) {
                holder.content.setMaxLines(Integer.MAX_VALUE);
                holder.showMoreTip.setVisibility(View.GONE);
                if (text.contains("guijk.com")) {
                    holder.content.setAutoLinkMask(Linkify.WEB_URLS);
                } else {
                    holder.content.setAutoLinkMask(0);
                }
                // The link mask is set before setText so that it applies to the new text.
                holder.content.setText(text);
                holder.content.interceptHyperLink();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_long_text_bubble, parent, false);
            ViewInjecter.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgPayload payload = getMsgInfo().getMsgPayload();
        String uri = null;
        // Direction 0 uses the remote key "p"; any other direction prefers the local key "lp" and
        // falls back to "p" when that is null or empty.
        if (getDirection() == 0) {
            uri = payload.getString("p");
            holder.content.setTextColor(Color.parseColor("#333333"));
        } else {
            uri = payload.getString("lp");
            if (TextUtils.isEmpty(uri)) {
                uri = payload.getString("p");
            }
            holder.content.setTextColor(Color.parseColor("#1A1A1A"));
        }

        // The preview state is reset on every bind, because a recycled view may still show the
        // full text of an earlier message.
        String text = payload.getString("dct");
        holder.content.setText(text);
        holder.content.setMaxLines(5);
        holder.showMoreTip.setVisibility(View.VISIBLE);
        MsgManager manager = AppApplication.getInstance().getManager(MsgManager.class);
        // Set before load starts, so the check in bindText compares against this message's uri.
        holder.content.setTag(uri);

        ViewHolder mHolder = holder;
        manager.getLocalStore().load(uri, getMsgInfo(), (loadedUri, loadedText) -> {
            bindText(mHolder, loadedUri, loadedText);
        });

        return convertView;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void reportRead() {
        // Builds a long-text sender keyed by the local id and sends it.
        LongTextMessageSender sender = new LongTextMessageSender(getMsgInfo().getLocalId());
        sender.send();
    }
}
