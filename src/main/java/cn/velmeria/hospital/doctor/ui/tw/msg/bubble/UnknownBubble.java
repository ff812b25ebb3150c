/*
 * Shows a fixed unknown-content string in a plain TextView built in code. The text is set on every
 * bind, so a recycled view also shows it, and the message payload is never read.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public class UnknownBubble extends BubbleContent {

    public UnknownBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup bubble) {
        if (convertView == null) {
            convertView = new TextView(inflater.getContext());
        }
        ((TextView) convertView).setText(R.string.msg_detail_content_unknown);
        return convertView;
    }

    @Override
    public void onDetachBubble() {

    }
}
