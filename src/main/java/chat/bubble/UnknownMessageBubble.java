/*
 * Fallback bubble that shows a fixed "unknown content" string resource in a plain TextView.
 * MessageBubbleFactory uses it for unmapped types or when construction fails.
 */
package chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public class UnknownMessageBubble extends MessageBubble {
    public UnknownMessageBubble(MsgInfo msgInfo) {
        super(msgInfo);

    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(inflater.getContext());
            convertView = textView;
        } else {
            // A recycled view is cast to TextView, so it has to come from a bubble that produced a
            // plain TextView.
            textView = (TextView) convertView;
        }
        // Set on every bind, so a recycled view never keeps an earlier message's text.
        textView.setText(R.string.msg_detail_content_unknown);
        return convertView;
    }

    @Override
    public void recycle() {

    }
}
