/*
 * Renders a chat thread in which each message is a MessageBubble that builds its own content view.
 * The adapter places that view in the left, right or center frame of a shared row layout, picked
 * by the bubble's direction (0, 1 or 2). When a row is rebound, the old bubble is recycled and its
 * content view is pooled by message type, so a later bubble of the same type can reuse it. Each
 * row also gets a timestamp line and, for direction 1, progress and failure indicators. Bubbles
 * receive the adapter as their data provider and read names, inquiry info and extras back through
 * its getters.
 */
package app.reply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.utils.StringUtils;

import app.common.ImageLoader;
import app.config.ServerConfig;
import chat.bubble.MessageBubble;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

public class MessageDetailAdapter extends SimpleBaseAdapter<MessageBubble, MessageDetailAdapter.MessageViewHolder> {

    private MessageActionListener listener;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Shared map that bubbles reach through getExtras; the adapter itself never reads it.
     */
    private Map<String, Object> extras;

    /**
     * Used only to decide the patient avatar for messages that belong to the same inquiry as this
     * session.
     */
    private MsgSessionInfo sessionInfo;

    /**
     * Supplies the doctor avatar URL for right-side messages; while it is null, no doctor avatar
     * URL is loaded.
     */
    private InquiryInfo inquiryInfo;

    private String patientName;

    private String doctorName;

    /**
     * Keyed by message type, with 1000 for payloads flagged "isr". Each key holds a stack of
     * detached bubble content views waiting for reuse.
     */
    private SparseArray<LinkedList<View>> viewPool = new SparseArray<>();

    /**
     * Passed to the bubble's long-press menu on every long click.
     */
    private boolean resendEnabled;

    public MessageDetailAdapter(Context context) {
        super(context);
        // Names start empty rather than null, so setText gets a string even before the setters
        // run.
        this.doctorName = "";
        this.patientName = "";
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.extras = new HashMap<>();
        context.getResources().getDrawable(R.mipmap.ic_user_default_man);
        context.getResources().getDrawable(R.mipmap.ic_user_default_woman);

        AppApplication.getInstance().getManager(MsgManager.class);
    }

    /**
     * time is in milliseconds. Anything less than three minutes old, including a future time,
     * gives "刚刚". Otherwise the branches are tried in order: today, yesterday, same year, then a
     * full date. Example: a message from 2 hours ago today gives "今天" plus HH:mm, such as
     * "今天09:05".
     */
    private String formatTime(long time) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        if (System.currentTimeMillis() - time < 3 * 60 * 1000) {
            return "刚刚";
        } else if (DateUtils.isToday(time)) {
            return "今天" + timeFormat.format(time);
        } else if (DateUtil.isYesterday(time)) {
            return "昨天" + timeFormat.format(time);
        } else if (DateUtil.isSameYear(System.currentTimeMillis(), time)) {
            return dateFormat.format(time);
        } else {
            return fullFormat.format(time);
        }
    }

    private void onPatientAvatarClick(MsgInfo info, View v) {
        if (listener != null) {
            listener.onPatientClick(info.getSenderId());
        }
    }

    private void onDoctorAvatarClick(MsgInfo info, View v) {
        if (listener != null) {
            listener.onDoctorClick(info.getSenderId());
        }
    }

    /**
     * Returning true consumes the long press, so the click listener on the same view does not also
     * fire.
     */
    private boolean onItemLongClick(MessageViewHolder holder, View v) {
        holder.message.showLongClickMenu(context, resendEnabled);

        return true;
    }

    private void onItemClick(MessageViewHolder holder, View v) {
        holder.message.onAttached(context);
    }

    public void setResendEnabled(boolean resendEnabled) {
        this.resendEnabled = resendEnabled;
    }

    private void resendMessage(MessageBubble message, DialogInterface dialog, int which) {
        message.reportRead();
    }

    /**
     * Confirmation dialog: the positive button runs resendMessage for this bubble, and the
     * negative button only dismisses.
     */
    private void showResendDialog(MessageBubble message, View v) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_tips))
                .setMessage(context.getString(R.string.is_sure_resend_this_message))
                .setPositiveButton(context.getString(R.string.dialog_sure), (dialog, which) -> resendMessage(message, dialog, which))
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    public void setSessionInfo(MsgSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void updateSendState(MessageViewHolder holder, MessageBubble message) {
        // direction 1 is the right side (messages sent by this user)
        if (message.getDirection() == 1) {
            // The state number picks which indicator is visible. Any state other than 1, 2 or 3
            // leaves both indicators as a previous binding left them.
            switch (message.getMsgInfo().getState()) {
                case 1:
                    holder.sendProgress.setVisibility(View.VISIBLE);
                    holder.sendFailed.setVisibility(View.GONE);
                    break;

                case 3:
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.sendFailed.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.sendFailed.setVisibility(View.VISIBLE);
                    // The failure icon is the only entry point to the resend dialog, and its
                    // listener is rebound so it always refers to the current bubble.
                    holder.sendFailed.setOnClickListener(v -> showResendDialog(message, v));
                    break;
            }
        } else {
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendFailed.setVisibility(View.GONE);
        }
    }

    /**
     * insertDt and lastDt are in seconds, which is why the value is scaled by 1000 for formatting
     * and the gap is compared against 180. Types 101, 102 and 3 always show their time. For other
     * types, example: previous 1000, current 1200 gives a gap of 200 > 180, so the time is shown;
     * current 1150 gives a gap of 150, so it is hidden.
     */
    public void bindTime(TextView textView, long insertDt, long lastDt, int position) {
        textView.setText(formatTime(insertDt * 1000));
        switch (getItem(position).getMsgType()) {
            case 101:
            case 102:
            case 3:
                textView.setVisibility(View.VISIBLE);
                break;

            default:
                if (insertDt - lastDt > 60 * 3) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void bindView(MessageViewHolder holder, MessageBubble bubble, int position) {
        // A non-null message means this holder already shows a bubble, whose content view must be
        // returned to the pool before a new one is placed.
        if (holder.message != null) {
            holder.message.recycle();
            // recognized voice messages ("isr") are pooled under their own key
            int type = holder.message.getMsgInfo().getMsgPayload().getInt("isr") == 1 ? 1000 : holder.message.getMsgInfo().getMsgType();
            // The key is computed the same way as for the lookup further down, so pooled views are
            // found again under the matching type.
            LinkedList<View> views = viewPool.get(type);
            if (views == null) {
                views = new LinkedList<>();
                viewPool.put(type, views);
            }
            views.push(holder.itemView);
            // Emptying the frame detaches the pooled view from its parent. Without this, adding it
            // to another frame later would fail, because a view may have only one parent.
            switch (holder.message.getDirection()) {
                case 0:
                    holder.leftFrame.removeAllViews();
                    holder.leftContainer.setVisibility(View.GONE);
                    break;

                case 1:
                    holder.rightFrame.removeAllViews();
                    holder.rightContainer.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.centerContainer.removeAllViews();
                    holder.centerContainer.setVisibility(View.GONE);
                    break;
            }
        }
        MsgInfo msgInfo = bubble.getMsgInfo();
        // The first row compares against 0, so its gap is always large and its time is shown.
        long last = 0;
        if (position > 0) {
            last = getItem(position - 1).getMsgInfo().getInsertDt();
        }
        bindTime(holder.msgDate, msgInfo.getInsertDt(), last, position);
        FrameLayout frameLayout = null;
        switch (bubble.getDirection()) {
            case 0:
                frameLayout = holder.leftFrame;
                holder.leftContainer.setVisibility(View.VISIBLE);
                // Type 104 uses the system label and consultation icon instead of the patient's
                // name and avatar.
                if (msgInfo.getMsgType() == 104) {
                    holder.patientNameView.setText(R.string.sys_msg);
                    ImageLoader.loadResource(holder.patientAvatar, R.drawable.department_default_icon, R.drawable.department_default_icon, R.mipmap.ic_consultation);
                } else {
                    holder.patientNameView.setText(patientName);
                    ImageLoader.loadResource(holder.patientAvatar, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man);
                    // The gendered default and the patient's avatar URL are used only when this
                    // message's inquiry matches the session's. Any other message keeps the default
                    // man icon loaded just above.
                    if (sessionInfo != null&&msgInfo.getInquiryId().equals(sessionInfo.getInquiryId())){
                        int resource = StringUtils.contentEquals("男", sessionInfo.getPatientGender()) ? R.mipmap.ic_user_default_man : R.mipmap.ic_user_default_woman;
                        String avatarUrl = ServerConfig.getPatientAvatarUrl("" + sessionInfo.getPatientId());
                        ImageLoader.loadUrl(holder.patientAvatar, resource, resource, avatarUrl);
                    }
                    holder.patientAvatar.setOnClickListener(v -> onPatientAvatarClick(msgInfo, v));
                }
                break;

            case 1:
                frameLayout = holder.rightFrame;
                // The right bubble background is set again on every bind rather than relying on
                // the previous state of the recycled row.
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.msg_right_bubble_white));
                holder.rightContainer.setVisibility(View.VISIBLE);
                if (msgInfo.getMsgType() == 104) {
                    holder.doctorNameView.setText(R.string.sys_msg);
                    ImageLoader.loadResource(holder.doctorAvatar, R.drawable.department_default_icon, R.drawable.department_default_icon, R.mipmap.ic_consultation);
                } else {
                    holder.doctorNameView.setText(doctorName);
                    if (inquiryInfo != null) {
                        String avatarUrl = inquiryInfo.getDoctorAvatar();
                        ImageLoader.loadUrl(holder.doctorAvatar, R.drawable.department_default_icon, R.drawable.department_default_icon, avatarUrl);
                    }
                    holder.doctorAvatar.setOnClickListener(v -> onDoctorAvatarClick(msgInfo, v));
                }
                break;

            case 2:
                // Center messages go straight into centerContainer with neither side column
                // visible, and the patient avatar is cleared.
                frameLayout = holder.centerContainer;

                frameLayout.setVisibility(View.VISIBLE);
                holder.leftContainer.setVisibility(View.GONE);
                holder.rightContainer.setVisibility(View.GONE);

                holder.patientAvatar.setImageDrawable(null);
                break;

            default:
                // Any direction outside 0–2 aborts binding.
                throw new RuntimeException("未知的位置");
        }
        int type = msgInfo.getMsgPayload().getInt("isr") == 1 ? 1000 : msgInfo.getMsgType();
        LinkedList<View> views = viewPool.get(type);
        View reuseView = null;
        if (views != null && views.size() > 0) {
            // push and poll both use the head, so the most recently pooled view of this type is
            // reused first.
            reuseView = views.poll();
        }
        // Listener, position and data provider are set before createView so that they are in place
        // when it runs.
        bubble.setListener(holder);
        bubble.setPosition(position);
        bubble.setDataProvider(this);
        View view = bubble.createView(inflater, reuseView, frameLayout);
        frameLayout.addView(view);
        holder.message = bubble;
        // From here on, itemView is the bubble's content view rather than the row root. It is the
        // view pooled on the next bind and the one that receives the click handlers.
        holder.itemView = view;
        // Runs after message is set, so the failure icon's resend action targets this bubble.
        updateSendState(holder, bubble);
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    /**
     * Returns the context given to the constructor.
     */
    public Context getAppContext() {
        return context;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public InquiryInfo getInquiryInfo() {
        return inquiryInfo;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setInquiryInfo(InquiryInfo inquiryInfo) {
        this.inquiryInfo = inquiryInfo;
    }

    @Override
    protected MessageViewHolder onNewViewHolder() {
        return new MessageViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_message_detail;
    }

    /**
     * Fields are filled from the row layout through the annotations.
     */
    public class MessageViewHolder {

        @FindViewById(R.id.msg_date)
        TextView msgDate;

        @FindViewById(R.id.patient_name)
        TextView patientNameView;

        @FindViewById(R.id.doctor_name)
        TextView doctorNameView;

        @FindViewById(R.id.msg_left_container)
        View leftContainer;

        @FindViewById(R.id.msg_left_frame)
        FrameLayout leftFrame;

        @FindViewById(R.id.msg_avatar)
        CircleImageView patientAvatar;

        @FindViewById(R.id.doctor_avatar)
        CircleImageView doctorAvatar;

        @FindViewById(R.id.msg_right_container)
        View rightContainer;

        @FindViewById(R.id.msg_right_frame)
        FrameLayout rightFrame;

        @FindViewById(R.id.msg_center_container)
        FrameLayout centerContainer;

        @FindViewById(R.id.send_progress)
        ProgressBar sendProgress;

        @FindViewById(R.id.send_failed)
        ImageView sendFailed;

        /**
         * Null until the first bind, which is how bindView tells that there is nothing to recycle.
         */
        MessageBubble message;

        View itemView;

    }

    public interface MessageActionListener {

        /**
         * Receives the sender id of the tapped message.
         */
        public void onPatientClick(int patientId);

        public void onDoctorClick(int doctorId);
    }
}
