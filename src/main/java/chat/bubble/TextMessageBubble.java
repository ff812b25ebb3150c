/*
 * Renders text and auto-reply messages as a HyperlinkTextView built in code, reading the text from
 * the payload's "ct" key. It also adds a copy entry to the long-press menu before the base class's
 * recall entry. Font size, padding and link detection are applied on every bind, because the view
 * may be recycled.
 */
package chat.bubble;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.MsgLongClickDialog;

import app.message.send.TextMessageSender;

public class TextMessageBubble extends MessageBubble {
    public TextMessageBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    protected void addMenuItems(Context context, MsgLongClickDialog dialog) {
        // The copy item is added before the super call, so it comes ahead of any recall item.
        dialog.addItem(context.getString(R.string.msg_copy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewBaseActivity activity = (NewBaseActivity) context;
                String content = getMsgInfo().getMsgPayload().getString("ct");
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the "ct" text through the platform ClipboardManager, then shows a toast
                // and closes the dialog.
                clipboardManager.setText(content);
                String toastTip = AppApplication.getInstance().getResources().getString(R.string.msg_copy_content_success);
                showToast(toastTip);
                dialog.dismiss();
            }
        });
        super.addMenuItems(context, dialog);
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // A new view starts with Linkify.ALL, but every bind below replaces that mask.
            HyperlinkTextView resultView = new HyperlinkTextView(inflater.getContext());
            resultView.setAutoLinkMask(Linkify.ALL);//链接Linkify.ALL
            convertView = resultView;
        }
        HyperlinkTextView sendView = (HyperlinkTextView) convertView;
        String content = getMsgInfo().getMsgPayload().getString("ct");

        AppApplication.getInstance().getManager(MsgManager.class).getUserId();

        //改变字体颜色
        if (getDirection() == 1) {
            sendView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_1A1A1A));
        } else {
            sendView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_1A1A1A));
        }

        //改变字体大小
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        //改变填充
        int px = dpToPx(inflater.getContext(), 4);
        // The same 4 dp padding is applied on all four sides, converted to pixels with dpToPx.
        sendView.setPadding(px, px, px, px);

        // Link detection covers only web URLs, and only when the text contains one specific domain
        // string; otherwise it is turned off. The mask is set before setText so it applies to this
        // text.
        if (content.contains("guijk.com")) {
            sendView.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            sendView.setAutoLinkMask(0);
        }
        sendView.setText(content);
        // Called after setText, once the text and its links are in place.
        sendView.interceptHyperLink();

        return convertView;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void reportRead() {
        // Builds a text sender keyed by the local id and sends it.
        TextMessageSender sender = new TextMessageSender(getMsgInfo().getLocalId());
        sender.send();
    }
}
