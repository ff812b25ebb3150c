/*
 * Shows a fixed start-video notice: createView inflates its layout only when no view is passed and
 * binds no message data, and recycle has nothing to release.
 */
package chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.R;

public class VideoBubble extends MessageBubble {

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {

        if (view == null) {

            view = inflater.inflate(R.layout.view_start_video_bubble, parent, false);
        }

        return view;
    }

    @Override
    public void recycle() {

    }

    public VideoBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }
}
