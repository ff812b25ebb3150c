/*
 * Base class for one message bubble in a chat list. It holds the message, its list position, the
 * list adapter and the row holder, and decides whether the bubble sits left or right. Subclasses
 * build their views in onAttachBubble and may override the click, detach and resend hooks. Image
 * taps are resolved here against every message in the adapter, so the image browser can page
 * through all chat images. A long press opens a menu whose recall item sends a recall request and,
 * on success, marks the message recalled in MsgManager.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.manager.tw.MsgManager;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.inquiry.SendRecallMessageRequester;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.photobroswer.ImageBrowserActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.photobroswer.ImageBrowserInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.view.MsgLongClickDialog;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.MessageDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BubbleContent {
    /**
     * Placement values. getPositionMode returns only LEFT or RIGHT.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_CENTER = 2;

    @IntDef({POSITION_LEFT, POSITION_RIGHT, POSITION_CENTER})
    public @interface PositionMode{}

    public static final int LONG_CLICK_TYPE_RECALL = 1;
    public static final int LONG_CLICK_TYPE_COPY = 2;

    private MsgInfo msgInfo;
    private MsgManager msgManager;
    private MessageDetailAdapter adapter;

    private int position;
    private MessageDetailAdapter.ViewHolder viewHolder;
    /**
     * Saved from the latest long press and read by addDialogItem to decide whether to offer
     * recall.
     */
    private boolean isCanRecall;

    public BubbleContent(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MessageDetailAdapter getAdapter() {
        return adapter;
    }

    public MsgManager getMsgManager() {
        return msgManager;
    }

    public void setAdapter(MessageDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public MsgInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    protected MessageDetailAdapter.ViewHolder getBubbleViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(MessageDetailAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public int getMsgType() {
        return msgInfo.getMsgType();
    }

    /**
     * 得到消息展示排列方式
     */
    public int getPositionMode() {
        // A message whose payload "aid" equals its sender id goes on the left. Any other message
        // goes on the right.
        return getMsgInfo().getMsgPayload().getInt("aid") == getMsgInfo().getSenderId()?POSITION_LEFT:POSITION_RIGHT;
    }

    public List<BubbleContent> getAllData() {
        // Requires setAdapter to have been called.
        return getAdapter().getData();
    }

    public void onImageClick(final Context context, String remoteUrl) {
        ArrayList<ImageBrowserInfo> urlList = new ArrayList<>();
        List<BubbleContent> dataList = this.getAllData();
        int selectIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            MsgInfo info = dataList.get(i).getMsgInfo();
            if (info.getMsgType() == 2) {//这是消息是单张图片
                String url = AppConfig.getMsgImageUrl(info.getMsgPayload().getString("p"),
                        info.getSenderId(),
                        2,
                        true,
                        info.getSenderId() == msgManager.getUid());
                ImageBrowserInfo imageBrowserInfo = new ImageBrowserInfo();
                imageBrowserInfo.url = url;
                urlList.add(imageBrowserInfo);
                // Only matches at or after this bubble's position count, and each later match
                // overwrites an earlier one. Example: images A and B at 0 and 1, an array A,C at
                // 3, this bubble at 3 and remoteUrl A give the list A,B,A,C and index 2. With no
                // match, the index stays 0.
                if (i >= getPosition() && url.equals(remoteUrl)) {
                    selectIndex = urlList.size() - 1;
                }
            } else if (info.getMsgType() == 101 || info.getMsgType() == 195) {//这是消息是图片数组
                // Array messages read image ids from "pl" and build their URLs with size argument
                // 1, while single images above use 2.
                List<String> urls = JsonHelper.toList(info.getMsgPayload().getJSONArray("pl"), String.class);
                for (String msgId : urls) {
                    ImageBrowserInfo imageBrowserInfo = new ImageBrowserInfo();
                    String url = AppConfig.getMsgImageUrl(msgId,
                            info.getSenderId(),
                            1,
                            true,
                            info.getSenderId() == msgManager.getUid());
                    imageBrowserInfo.url = url;
                    urlList.add(imageBrowserInfo);
                    if (i >= getPosition() && url.equals(remoteUrl)) {
                        selectIndex = urlList.size() - 1;
                    }
                }
            }
        }
        //跳转大图
        ImageBrowserActivity.startActivity(context, urlList, selectIndex);
    }


    public void onBubbleClick(Context context) {

    }

    public void onBubbleLongClick(Context context, boolean isCanRecall) {
        this.isCanRecall = isCanRecall;
        int isr = getMsgInfo().getMsgPayload().getInt("isr");
        // The menu opens for the sender's own successfully sent message when recall is allowed, or
        // for any message of type 1. In both cases it opens only when "isr" is 0; the factory
        // shows a value of 1 as a recalled bubble.
        if ((getPositionMode() == POSITION_RIGHT && isCanRecall && isMsgSuccess()) || getMsgInfo().getMsgType() == 1) {
            if(isr==0){
                final MsgLongClickDialog msgLongClickDialog = new MsgLongClickDialog(context);
                msgLongClickDialog.show();
                // Items are added after the dialog is shown. Subclasses may override addDialogItem
                // to add their own items.
                addDialogItem(context, msgLongClickDialog);
            }

        }
    }

    public abstract View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup bubble_container);

    public abstract void onDetachBubble();

    public void onResendMessage() {

    }

    protected void addDialogItem(final Context context, final MsgLongClickDialog msgLongClickDialog) {
        // This is the same condition as the first half of the long-press check, so type-1 messages
        // that cannot be recalled get no recall item here.
        if (getPositionMode() == POSITION_RIGHT && isCanRecall && isMsgSuccess()) {
            msgLongClickDialog.addItem(context.getString(R.string.msg_recall), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a BaseInquiryActivity, because it supplies the loading
                    // dialog.
                    final BaseInquiryActivity baseActivity = (BaseInquiryActivity) context;
                    baseActivity.showLoadingProgressDialog();
                    final MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);
                    new SendRecallMessageRequester(msgInfo.getMsgId(), msgManager.getUid(), new OnResultCallback<String>() {
                        @Override
                        public void onSuccess(String bean, BaseResult info) {
                            baseActivity.dismissLoadingProgressDialog();
                            // Only code 0 marks the message recalled locally and shows the success
                            // toast.
                            if (info.getCode() == 0) {
                                msgManager.updateRecallState(msgInfo.getMsgId());
                                showToast(baseActivity.getResources().getString(R.string.msg_recall_success));
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFail(BaseResult info) {
                            baseActivity.dismissLoadingProgressDialog();
                            // Code -806 shows the recall time-out text, -805 shows the server's
                            // message, and any other failure code shows nothing.
                            if (info.getCode() == -806) {
                                showToast(baseActivity.getResources().getString(R.string.msg_recall_time_out));
                            } else if (info.getCode() == -805) {
                                showToast(info.getMsg());
                            }
                        }
                    }).doPost();
                    // The menu closes right after the request is sent, without waiting for the
                    // result.
                    msgLongClickDialog.dismiss();
                }
            });
        }
    }

    private boolean isMsgSuccess() {
        // State 3 counts as sent successfully, and recall is offered only in that state.
        return getMsgInfo().getState() == 3 ? true : false;
    }

    public void showToast(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public int dipToPx(final Context context, final float dip) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dip at density 2.75 gives 27.5,
        // which becomes 28 px.
        return (int) (dip * scale + 0.5f);
    }
}
