/*
 * Shows a plain text message in a HyperlinkTextView built in code rather than inflated from a
 * layout. The long-press menu offers a copy action, and a resend goes through TextMsgSender. Both
 * binding and copying read the text from the "ct" payload key.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.manager.tw.MsgManager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.MsgLongClickDialog;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.TextMsgSender;

public class TextBubble extends BubbleContent {
    public TextBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup bubble) {
        // A new view starts with Linkify.ALL, but the bind below always overwrites the mask before
        // any text is set.
        if (convertView == null) {
            HyperlinkTextView newView = new HyperlinkTextView(inflater.getContext());
            convertView = newView;
            newView.setAutoLinkMask(Linkify.ALL);
        }
        HyperlinkTextView textView = (HyperlinkTextView) convertView;
        String text = getMsgInfo().getMsgPayload().getString("ct");
        AppApplication.getInstance().getManager(MsgManager.class).getUid();

        //设置文字的样式
        if (getPositionMode() == 1) {
            textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_1A1A1A));
        } else {
            textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_1A1A1A));
        }
        // Size and padding are reapplied on every bind, so a recycled view always has the same
        // style.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        int padding = dipToPx(inflater.getContext(), 4);
        textView.setPadding(padding, padding, padding, padding);
        // The mask is set before setText because TextView applies it while setting the text. Only
        // text containing the fixed domain string gets web links; all other text gets none.
        if (text.contains("guijk.com")) {
            textView.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            textView.setAutoLinkMask(0);
        }
        textView.setText(text);
        textView.interceptHyperLink();
        return convertView;
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        // A resend builds a sender from the message's local id and starts it.
        new TextMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    protected void addDialogItem(final Context context, final MsgLongClickDialog dialog) {
        // The copy item is added before super.addDialogItem adds the base class items.
        dialog.addItem(context.getString(R.string.msg_copy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //noinspection ConstantConditions
                NewBaseActivity asyncBaseActivity = (NewBaseActivity) context;
                String text = getMsgInfo().getMsgPayload().getString("ct");
                // Copies the raw payload text through the clipboard service, shows a toast and
                // closes the dialog.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
                showToast(AppApplication.getInstance().getResources().getString(R.string.msg_copy_content_success));
                dialog.dismiss();
            }
        });

        super.addDialogItem(context, dialog);
    }
}
