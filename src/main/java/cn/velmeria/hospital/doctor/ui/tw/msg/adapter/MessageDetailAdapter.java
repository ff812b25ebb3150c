/*
 * Binds chat messages, each wrapped in a BubbleContent, into rows that place the bubble on the
 * left (patient), right (doctor) or center of the row, with a time header, a name, an avatar and a
 * send state. bindView first detaches the bubble a recycled row held and pools its view by message
 * type. It then picks the side frame, fills in the name and avatar, reuses a pooled view for the
 * new bubble and wires the click, long-click and resend handlers. The names, inquiry info and
 * session info set through the setters are read at bind time, so rows bound earlier keep the old
 * values until they are bound again.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.core.manager.tw.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.msg.bubble.BubbleContent;
import app.common.ImageLoader;
import cn.velmeria.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

public class MessageDetailAdapter extends SimpleBaseAdapter<BubbleContent, MessageDetailAdapter.ViewHolder> {
    /**
     * 消息撤回item type
     */
    public static final int RECALL_BUBBLE_TYPE = 1000;
    /**
     * 消息类型和可复用view的map
     */
    private SparseArray<LinkedList<View>> convertViews;
    private LayoutInflater inflater;
    /**
     * Exposed through getOtherDataMap; this class never reads or writes entries itself, so what
     * goes in it is up to callers.
     */
    private Map<String, Object> otherDataMap;
    private Context context;
    private String docName;
    private String patientName;
    private MsgManager msgManager;
    private InquiryInfo inquiryInfo;
    /**
     * Read when a bubble is long-pressed, not when it is bound, so a change takes effect on the
     * next long-press without rebinding.
     */
    private boolean isCanRecall;
    private OnAvatarClickListener onAvatarClickListener;
    //默认头像
    private Drawable defaultAvatarMan, defaultAvatarWoman;
    /**
     * Used only for left-side, non-104 rows whose inquiry id equals the session's, to pick a
     * gender placeholder and load the patient avatar URL.
     */
    private MsgSessionInfo msgSessionInfo;

    /**
     * Names start as empty strings, so rows bound before setDocName or setPatientName show blank
     * names. MsgManager is looked up from the application once, here.
     */
    public MessageDetailAdapter(Context context) {
        super(context);
        this.convertViews = new SparseArray<>();
        this.docName = "";
        this.patientName = "";
        this.context = context;
        inflater = LayoutInflater.from(context);
        otherDataMap = new HashMap<>();
        defaultAvatarMan = context.getResources().getDrawable(R.mipmap.ic_user_default_man);
        defaultAvatarWoman = context.getResources().getDrawable(R.mipmap.ic_user_default_woman);
        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    public Map<String, Object> getOtherDataMap() {
        return this.otherDataMap;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocName() {
        return docName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public Context getContext() {
        return context;
    }

    public void setInquiryInfo(InquiryInfo inquiryInfo) {
        this.inquiryInfo = inquiryInfo;
    }

    public InquiryInfo getInquiryInfo() {
        return inquiryInfo;
    }

    public void setMsgSessionInfo(MsgSessionInfo msgSessionInfo) {
        this.msgSessionInfo = msgSessionInfo;
    }

    @Override
    protected void bindView(ViewHolder convertView, BubbleContent bubbleContent, int position) {
        // A non-null bubbleContent means this holder was bound before. The old bubble is detached
        // and its view returned to the pool before the new view is taken, so a row rebinding to a
        // message of the same type can get its own view back.
        if (convertView.bubbleContent != null) {
            convertView.bubbleContent.onDetachBubble();
            //对该回收的view 进行存放 可以复用
            int msgType = convertView.bubbleContent.getMsgInfo().getMsgPayload().getInt("isr") == 1
                    ? RECALL_BUBBLE_TYPE : convertView.bubbleContent.getMsgInfo().getMsgType();
            // A recalled message (payload isr == 1) is keyed under RECALL_BUBBLE_TYPE instead of
            // its own type, so its view goes back only to other recalled bubbles. This key must
            // match the one computed for the new message further down.
            LinkedList<View> viewList = convertViews.get(msgType);
            if (viewList == null) {
                viewList = new LinkedList<>();
                convertViews.put(msgType, viewList);
            }
            viewList.push(convertView.bubbleView);
            //移除视图
            switch (convertView.bubbleContent.getPositionMode()) {
                // Only the old side's frame is emptied and hidden; the side for the new message is
                // made visible below.
                case 0: {
                    convertView.leftFrame.removeAllViews();
                    convertView.leftContainer.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    convertView.rightFrame.removeAllViews();
                    convertView.rightContainer.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    convertView.centerFrame.removeAllViews();
                    convertView.centerFrame.setVisibility(View.GONE);
                    break;
                }
            }
        }

        MsgInfo msgInfo = bubbleContent.getMsgInfo();
        // upMsgInfoTime stays 0 for the first row, so its gap equals its own timestamp and the
        // header shows for any timestamp above 180.
        long upMsgInfoTime = 0;
        if (position > 0) {
            MsgInfo upMsg = getItem(position - 1).getMsgInfo();
            upMsgInfoTime = upMsg.getInsertDt();
        }
        showTime(convertView.dateView, msgInfo.getInsertDt(), upMsgInfoTime, position);

        ViewGroup centerFrame;
        switch (bubbleContent.getPositionMode()) {
            // Messages of type 104 get the system-message label and department icon; all others
            // get the patient name and avatar.
            case 0: {
                convertView.leftContainer.setVisibility(View.VISIBLE);
                centerFrame = convertView.leftFrame;
                if (msgInfo.getMsgType() == 104) {
                    convertView.patientName.setText(R.string.sys_msg);
                    ImageLoader.loadResource(convertView.patientAvatarView, R.drawable.department_default_icon, R.drawable.department_default_icon, R.mipmap.ic_consultation);
                } else {
                    convertView.patientName.setText(patientName);
                    // The man placeholder is loaded on every non-104 left bind; the session avatar
                    // below replaces it only when the message's inquiry id equals the session's.
                    ImageLoader.loadResource(convertView.patientAvatarView
                            , R.mipmap.ic_user_default_man
                            , R.mipmap.ic_user_default_man
                            , R.mipmap.ic_user_default_man);
                    if (msgSessionInfo != null && msgInfo.getInquiryId().equals(msgSessionInfo.getInquiryId())) {
                        // Example: a gender of "男" uses the man image as placeholder and error
                        // image, and any other gender uses the woman image. The URL is built from
                        // the patient id converted to a string.
                        ImageLoader.loadImage(convertView.patientAvatarView
                                , StringUtils.contentEquals("男", msgSessionInfo.getPatientGender()) ? R.mipmap.ic_user_default_man : R.mipmap.ic_user_default_woman
                                , StringUtils.contentEquals("男", msgSessionInfo.getPatientGender()) ? R.mipmap.ic_user_default_man : R.mipmap.ic_user_default_woman
                                , AppConfig.getPatientAvatarUrl(msgSessionInfo.getPatientId() + ""));
                    }
                    // The listener reports the message's sender id, not the session's patient id.
                    convertView.patientAvatarView.setOnClickListener(v -> {
                        if (onAvatarClickListener != null) {
                            onAvatarClickListener.onPatientAvatarClick(msgInfo.getSenderId());
                        }
                    });
                }
                break;
            }
            case 1: {
                convertView.rightContainer.setVisibility(View.VISIBLE);
                centerFrame = convertView.rightFrame;
                // The white right-bubble background is set again on each right-side bind, whatever
                // the previous binding of this row left.
                convertView.rightFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.msg_right_bubble_white));
                if (msgInfo.getMsgType() == 104) {
                    convertView.doctorName.setText(R.string.sys_msg);
                    ImageLoader.loadResource(convertView.doctorView
                            , R.drawable.department_default_icon
                            , R.drawable.department_default_icon
                            , R.mipmap.ic_consultation);
                } else {
                    convertView.doctorName.setText(docName);
                    // Without inquiryInfo, no doctor avatar is loaded here and the view keeps the
                    // image it already had.
                    if (inquiryInfo != null) {
                        String doctorAvatarUrl = inquiryInfo.getDoctorAvatar();
                        ImageLoader.loadImage(convertView.doctorView
                                , R.drawable.department_default_icon
                                , R.drawable.department_default_icon
                                , doctorAvatarUrl);
                    }
                    convertView.doctorView.setOnClickListener(view -> {
                        if (onAvatarClickListener != null) {
                            onAvatarClickListener.onDoctorAvatarClick(msgInfo.getSenderId());
                        }
                    });
                }
                break;
            }
            case 2: {
                // Center mode hides both side containers, including their avatars and names, and
                // clears the patient avatar image.
                convertView.centerFrame.setVisibility(View.VISIBLE);
                convertView.leftContainer.setVisibility(View.GONE);
                convertView.rightContainer.setVisibility(View.GONE);
                centerFrame = convertView.centerFrame;
                convertView.patientAvatarView.setImageDrawable(null);
                break;
            }
            default:
                // Any other position mode throws, and by this point the old bubble has already
                // been detached and pooled.
                throw new RuntimeException("未知的位置");
        }

        boolean isRecallMessageType = msgInfo.getMsgPayload().getInt("isr") == 1; //是否为消息撤回item类型
        // Uses the same key rule as the unbinding step above, so views are taken from the pool
        // they were returned to.
        int msgType = isRecallMessageType ? RECALL_BUBBLE_TYPE : msgInfo.getMsgType();
        LinkedList<View> viewList = convertViews.get(msgType);
        View contentView = null;
        if (viewList != null && viewList.size() > 0) {
            // poll takes the most recently pooled view. With no pooled view, contentView stays
            // null and onAttachBubble is handed null.
            contentView = viewList.poll();
        }
        // The holder, position and adapter are given to the bubble before onAttachBubble runs, so
        // it can use them while building its view.
        bubbleContent.setViewHolder(convertView);
        bubbleContent.setPosition(position);
        bubbleContent.setAdapter(this);
        // The view returned by onAttachBubble, not the pooled one, is what gets added to the frame
        // and remembered below.
        contentView = bubbleContent.onAttachBubble(inflater, contentView, centerFrame);
        centerFrame.addView(contentView);
        // Recording the content and view here is what lets the next bindView of this holder detach
        // and pool them.
        convertView.bubbleContent = bubbleContent;
        convertView.bubbleView = contentView;

        showState(convertView, bubbleContent);
        //长按显示撤回选择
        convertView.bubbleView.setOnLongClickListener(v -> {
            // Reads convertView.bubbleContent and isCanRecall at press time, so it acts on
            // whatever bubble the row holds then. Returning true consumes the long-press so the
            // click handler does not also fire.
            convertView.bubbleContent.onBubbleLongClick(context, isCanRecall);
            return true;
        });
        convertView.bubbleView.setOnClickListener(v -> convertView.bubbleContent.onBubbleClick(context));
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * curTime and upTime are in seconds: the text is formatted after multiplying by 1000, and the
     * header shows when the gap exceeds 180. Example: 1000 after 900 is a gap of 100, so the
     * header is hidden; 1200 after 900 is 300, so it is shown. Types 101, 102 and 3 show it
     * regardless of the gap.
     */
    public void showTime(TextView textView, long curTime, long upTime, int position) {
        textView.setText(getInquiryDateFormat(curTime * 1000));
        int msgType = getItem(position).getMsgType();
        if (msgType == 101
                || msgType == 102
                || msgType == 3) {
            textView.setVisibility(View.VISIBLE);
        } else {
            if (curTime - upTime > 180) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * time is in milliseconds, and the checks run in order. Less than 180000 ms (three minutes)
     * before now gives 刚刚, which also covers future times. Otherwise today and yesterday get a
     * prefix before HH:mm, the same year gets month and day, and anything older gets the full date
     * with year.
     */
    private String getInquiryDateFormat(long time) {
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat hourFormat2 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        SimpleDateFormat hourFormat3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        if ((System.currentTimeMillis() - time) < 180000) {
            return "刚刚";
        } else if (DateUtils.isToday(time)) {
            return "今天" + hourFormat.format(time);
        } else if (DateUtil.isYesterday(time)) {
            return "昨天" + hourFormat.format(time);
        } else if (DateUtil.isSameYear(System.currentTimeMillis(), time)) {
            return hourFormat2.format(time);
        } else {
            return hourFormat3.format(time);
        }
    }

    /**
     * Send state is shown only for right-side rows; left and center rows hide both the spinner and
     * the failure icon. State 1 shows the spinner, 2 the failure icon and 3 neither. Any other
     * state leaves both views as an earlier binding set them.
     */
    public void showState(ViewHolder convertView, final BubbleContent bubbleContent) {
        if (bubbleContent.getPositionMode() == 1) {
            switch (bubbleContent.getMsgInfo().getState()) {
                case 1: {
                    convertView.progressBar.setVisibility(View.VISIBLE);
                    convertView.sendFailed.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    convertView.progressBar.setVisibility(View.GONE);
                    convertView.sendFailed.setVisibility(View.VISIBLE);
                    // Tapping the failure icon asks for confirmation. Only the positive button
                    // resends, through the bubble captured for this binding, not through the
                    // holder's current one.
                    convertView.sendFailed.setOnClickListener(v -> new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.dialog_tips))
                            .setMessage(context.getString(R.string.is_sure_resend_this_message))
                            .setPositiveButton(context.getString(R.string.dialog_sure), (dialog, i) -> bubbleContent.onResendMessage())
                            .setNegativeButton(context.getString(R.string.cancel), (dialog, i) -> dialog.dismiss())
                            .create().show());
                    break;
                }
                case 3: {
                    convertView.progressBar.setVisibility(View.GONE);
                    convertView.sendFailed.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            convertView.progressBar.setVisibility(View.GONE);
            convertView.sendFailed.setVisibility(View.GONE);
        }
    }

    public boolean isCanRecall() {
        return isCanRecall;
    }

    public void setCanRecall(boolean canRecall) {
        isCanRecall = canRecall;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_message_detail;
    }

    public class ViewHolder {
        @FindViewById(R.id.msg_left_container)
        View leftContainer;
        @FindViewById(R.id.msg_right_container)
        View rightContainer;
        @FindViewById(R.id.msg_left_frame)
        FrameLayout leftFrame;
        @FindViewById(R.id.msg_center_container)
        FrameLayout centerFrame;
        @FindViewById(R.id.msg_right_frame)
        FrameLayout rightFrame;
        @FindViewById(R.id.msg_date)
        TextView dateView;
        @FindViewById(R.id.doctor_avatar)
        CircleImageView doctorView;
        @FindViewById(R.id.msg_avatar)
        CircleImageView patientAvatarView;
        @FindViewById(R.id.doctor_name)
        TextView doctorName;
        @FindViewById(R.id.patient_name)
        TextView patientName;
        @FindViewById(R.id.send_progress)
        ProgressBar progressBar;
        @FindViewById(R.id.send_failed)
        ImageView sendFailed;

        BubbleContent bubbleContent;
        View bubbleView;
    }

    /**
     * Both callbacks receive the clicked message's sender id.
     */
    public interface OnAvatarClickListener {
        void onDoctorAvatarClick(int docId);

        void onPatientAvatarClick(int patientId);
    }
}
