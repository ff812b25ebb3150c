/*
 * Shows an image message in a chat bubble. On attach it reuses the passed view or inflates one,
 * builds the image URL from the payload's "p" value and the sender, and loads it into the image
 * view. On detach it clears the image. A click rebuilds the URL with the fourth argument set to
 * true and hands it to onImageClick, and a resend restarts an image sender for the message's local
 * id.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.ImageMsgSender;
import app.common.ImageLoader;

public class ImageBubble extends BubbleContent {

    /**
     * Set on each attach and cleared on detach, so onDetachBubble expects onAttachBubble to have
     * run first.
     */
    private ImageView asyncImageView;

    public ImageBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(final LayoutInflater inflater, View bubbleContentView, ViewGroup parentView) {
        if (bubbleContentView == null) {
            bubbleContentView = inflater.inflate(R.layout.view_bubble_image, parentView, false);
        }

        asyncImageView = bubbleContentView.findViewById(R.id.msg_bubble_imageView);
        // The last argument is true only when the sender id equals the message manager's uid.
        String url = AppConfig.getMsgImageUrl(getMsgInfo().getMsgPayload().getString("p"), getMsgInfo().getSenderId(), 2, false, getMsgInfo().getSenderId() == getMsgManager().getUid());
        ImageLoader.loadImage(asyncImageView, url);
        return bubbleContentView;
    }

    @Override
    public void onDetachBubble() {
        asyncImageView.setImageDrawable(null);
        asyncImageView = null;
    }

    @Override
    public void onResendMessage() {
        new ImageMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public void onBubbleClick(Context context) {
        String url = AppConfig.getMsgImageUrl(getMsgInfo().getMsgPayload().getString("p"), getMsgInfo().getSenderId(), 2, true, getMsgInfo().getSenderId() == getMsgManager().getUid());
        onImageClick(context, url);
    }
}
