/*
 * Shows a fixed start-of-video bubble. The layout is inflated only when no recycled view is
 * supplied, and no message data is bound, so a recycled view is returned unchanged.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public class StartVideoBubble extends BubbleContent {

    public StartVideoBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup bubble) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_start_video_bubble, bubble, false);
        }
        return convertView;
    }

    @Override
    public void onDetachBubble() {

    }
}
