/*
 * Base type for one chat message row. Each bubble wraps a MsgInfo, renders itself through
 * createView and reacts to taps in onAttached. Long presses go through showLongClickMenu, which
 * builds a dialog from addMenuItems; subclasses add their own items and call up. The adapter set
 * through setDataProvider supplies the full bubble list, which previewImages walks to build a
 * gallery of every image in the conversation, and position places this bubble within that list.
 */
package chat.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.photobroswer.ImageBrowserActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.MsgLongClickDialog;

import app.config.ServerConfig;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.reply.MessageDetailAdapter;
import app.request.MsgRecallRequest;

import cn.velmeria.hospital.doctor.ui.tw.common.photobroswer.ImageBrowserInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageBubble {
    /**
     * Index of this bubble in the adapter list; previewImages matches the clicked URL only at or
     * after it.
     */
    private int position;
    private MessageDetailAdapter dataProvider;
    private MsgInfo msgInfo;
    private MsgManager manager;
    /**
     * Stored by showLongClickMenu and read later by addMenuItems, so it reflects the latest call.
     */
    private boolean canRecall;

    public abstract View createView(LayoutInflater inflater, View convertView, ViewGroup parent);

    public MessageBubble(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
        this.manager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    /**
     * Recall is offered only when the message state equals 3.
     */
    private boolean isStateComplete() {
        return getMsgInfo().getState() == 3;
    }

    public void onAttached(Context context) {

    }

    public abstract void recycle();

    /**
     * A dialog opens only when "isr" is 0 and one of two conditions holds: direction is 1 with
     * recall permitted and state complete, or the message has the text type. A text-type message
     * therefore gets a menu even when recall is not possible.
     */
    public void showLongClickMenu(Context context, boolean isCanRecall) {
        this.canRecall = isCanRecall;
        int recall = getMsgInfo().getMsgPayload().getInt("isr");
        if ((getDirection() == 1 && isCanRecall && isStateComplete()) || getMsgInfo().getMsgType() == MsgInfo.MSG_TYPE_TEXT) {
            if (recall == 0) {
                MsgLongClickDialog dialog = new MsgLongClickDialog(context);
                dialog.show();
                addMenuItems(context, dialog);
            }
        }
    }

    protected void addMenuItems(Context context, MsgLongClickDialog dialog) {
        // Repeats the recall condition from showLongClickMenu, using the stored flag.
        if (getDirection() == 1 && canRecall && isStateComplete()) {

            dialog.addItem(context.getString(R.string.msg_recall), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to BaseInquiryActivity, so this menu has to be opened
                    // from such an activity.
                    BaseInquiryActivity activity = (BaseInquiryActivity) context;
                    activity.showLoadingDialog();
                    MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);
                    new MsgRecallRequest(msgInfo.getMsgId(), msgManager.getUserId(), new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String response, ResponseStatus status) {
                            activity.dismissLoadingDialog();
                            // Only response code 0 marks the message recalled locally and shows
                            // the success toast. Any other code just closes the loading dialog.
                            if (status.getCode() == 0) {
                                msgManager.recallMsg(msgInfo.getMsgId());
                                showToast(activity.getResources().getString(R.string.msg_recall_success));
                            }
                        }

                        @Override
                        public void onError(ResponseStatus status) {
                            activity.dismissLoadingDialog();
                            // Code -806 shows the recall-time-out string resource, and -805 shows
                            // the server's own message. Other error codes show nothing.
                            if (status.getCode() == -806) {
                                showToast(activity.getResources().getString(R.string.msg_recall_time_out));
                            } else if (status.getCode() == -805) {
                                showToast(status.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }).execute();
                    // The menu closes as soon as the request is issued, before any response
                    // arrives.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the gallery in adapter order: each image message adds one URL from "p" with the
     * constant 2. Inquiry-start and phone-inquiry messages add every entry of their "pl" array
     * with the constant 1. openIndex is the slot of a URL equal to clickedUrl, counting only
     * bubbles at or after this one's position; the last match wins, and with no match the gallery
     * opens at 0. For example, two images with the same URL at positions 0 and 4, tapped from
     * position 2, open at slot 1.
     */
    public void previewImages(Context context, String clickedUrl) {
        ArrayList<ImageBrowserInfo> previewImages = new ArrayList<>();
        List<MessageBubble> list = getMsgList();
        int openIndex = 0;
        for (int index = 0; index < list.size(); ++index) {
            MessageBubble bubble = list.get(index);
            MsgInfo msgInfo = bubble.getMsgInfo();
            if (msgInfo.getMsgType() == MsgInfo.MSG_TYPE_IMG) {
                String url = ServerConfig.getImageDownloadUrl(
                        msgInfo.getMsgPayload().getString("p"),
                        msgInfo.getSenderId(),
                        2,
                        true,
                        msgInfo.getSenderId() == manager.getUserId());
                ImageBrowserInfo previewImage = new ImageBrowserInfo();
                previewImage.url = url;
                previewImages.add(previewImage);
                if (index >= getPosition()) {
                    if (url.equals(clickedUrl)) {
                        openIndex = previewImages.size() - 1;
                    }
                }
            } else if (msgInfo.getMsgType() == MsgInfo.MSG_TYPE_SYS_START_INQUIRY || msgInfo.getMsgType() == MsgInfo.MSG_TYPE_PHONE_INQUIRY) {
                List<String> images = JsonHelper.toList(msgInfo.getMsgPayload().getJSONArray("pl"), String.class);
                for (String image : images) {
                    ImageBrowserInfo previewImage = new ImageBrowserInfo();
                    String url = ServerConfig.getImageDownloadUrl(
                            image,
                            msgInfo.getSenderId(),
                            1,
                            true,
                            msgInfo.getSenderId() == manager.getUserId());

                    previewImage.url = url;
                    previewImages.add(previewImage);
                    if (index >= getPosition()) {
                        if (url.equals(clickedUrl)) {
                            openIndex = previewImages.size() - 1;
                        }
                    }
                }
            }
        }
        ImageBrowserActivity.start(context, previewImages, openIndex);
    }

    public void setListener(MessageDetailAdapter.MessageViewHolder holder) {

    }

    public MessageDetailAdapter getDataProvider() {
        return dataProvider;
    }

    /**
     * Needs setDataProvider to have been called first, since it reads the list from that adapter.
     */
    public List<MessageBubble> getMsgList() {
        return getDataProvider().getData();
    }

    public void reportRead() {

    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, and adding 0.5 before truncation
     * yields 5.
     */
    public int dpToPx(Context context, float dip) {
        float ratio = context.getResources().getDisplayMetrics().density;
        float px = dip * ratio;
        return (int) (px + 0.5f);
    }

    public void setDataProvider(MessageDetailAdapter dataProvider) {
        this.dataProvider = dataProvider;
    }

    public MsgInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MsgManager getManager() {
        return manager;
    }

    public int getMsgType() {
        return msgInfo.getMsgType();
    }

    public int getDirection() {
        // Returns 0 when the payload's "aid" equals the sender id and 1 otherwise; the menu checks
        // and text colors branch on this value.
        if (getMsgInfo().getMsgPayload().getInt("aid") == getMsgInfo().getSenderId()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void showToast(String content) {
        // Uses the application context, so no activity is needed.
        Toast.makeText(AppApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
    }
}
