/*
 * Shows an image message as a thumbnail and opens the conversation's image gallery on tap. Both
 * URLs come from ServerConfig.getImageDownloadUrl with the payload's "p" key, the sender id, the
 * constant 2 and an own-message flag. Only the boolean fourth argument differs: false for the list
 * view and true for the preview.
 */
package chat.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.R;

import app.config.ServerConfig;
import app.message.send.ImageMessageSender;
import app.common.ImageLoader;

public class ImageMessageBubble extends MessageBubble {
    public ImageMessageBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    private ImageView imageView;

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_bubble_image, parent, false);
        }
        imageView = convertView.findViewById(R.id.msg_bubble_imageView);
        // The last argument is true when the current user is the sender of this message.
        String uri = ServerConfig.getImageDownloadUrl(
                getMsgInfo().getMsgPayload().getString("p"),
                getMsgInfo().getSenderId(),
                2,
                false,
                getMsgInfo().getSenderId() == getManager().getUserId());

        ImageLoader.display(imageView, uri);
        return convertView;
    }

    @Override
    public void onAttached(final Context context) {

        String uri = ServerConfig.getImageDownloadUrl(
                getMsgInfo().getMsgPayload().getString("p"),
                getMsgInfo().getSenderId(),
                2,
                true,
                getMsgInfo().getSenderId() == getManager().getUserId());

        // previewImages looks for this exact string to pick the slot to open, so these arguments
        // must match the ones it uses for image messages.
        previewImages(context, uri);
    }

    @Override
    public void recycle() {
        // Clears the drawable and drops the reference; createView looks the view up again on the
        // next bind.
        imageView.setImageDrawable(null);
        imageView = null;
    }

    @Override
    public void reportRead() {
        // Builds an image sender keyed by the local id and sends it.
        ImageMessageSender sender = new ImageMessageSender(getMsgInfo().getLocalId());
        sender.send();
    }
}
