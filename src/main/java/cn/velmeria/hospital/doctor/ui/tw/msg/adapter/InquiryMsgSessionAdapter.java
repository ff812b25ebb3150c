/*
 * Binds one row per message session in a BaseQuickAdapter list. convert picks a binder by bus type
 * (bindTxSession for 0, bindInquiryStatus for 1) and then always runs bindSessionDetails for the
 * parts every row has: type tag, divider lines, cost mark, last-message time, patient info,
 * referral tag and VIP mark. The MsgManager looked up once in the constructor supplies the current
 * user id for reply state and the per-row inquiry fetch behind the VIP mark. A token stored on
 * each item view makes the adapter ignore a late fetch result for a recycled row. In this
 * BaseViewHolder, setGone with true means visible.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class InquiryMsgSessionAdapter extends BaseQuickAdapter<MsgSessionInfo, BaseViewHolder> {

    /**
     * These three patterns are chosen by formatSessionTime: time of day for today and yesterday,
     * month and day within the current year, and the full date otherwise.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private MsgManager inquiryManager;

    public InquiryMsgSessionAdapter(int layoutResId, @Nullable List<MsgSessionInfo> data) {
        super(layoutResId, data);
        // The application-wide manager is fetched once and reused for every row.
        inquiryManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgSessionInfo msgSessionInfo) {
        // Bus type 2 and unknown types skip both binders and get only the shared details.
        switch (msgSessionInfo.getBusType()) {
            case 0:
                bindTxSession(holder, msgSessionInfo);
                break;
            case 1:
                bindInquiryStatus(holder, msgSessionInfo);
            default:
                break;
        }

        // 会话详情
        bindSessionDetails(holder, msgSessionInfo);
    }

    /**
     * States 0 and 5 share the in-progress text and colour. An unknown state leaves empty text
     * with colour 0, which is fully transparent. The row ends with the unread badge hidden and the
     * state label shown.
     */
    private void bindInquiryStatus(BaseViewHolder holder, MsgSessionInfo info) {
        String inquiryState = "";
        int inquiryColor = 0;
        switch (info.getInquiryState()) {
            case 0:
            case 5:
                inquiryState = mContext.getString(R.string.inquiry_ing);
                inquiryColor = mContext.getResources().getColor(R.color.color_14ACD3);
                break;
            case 1:
                inquiryState = mContext.getString(R.string.inquiry_close);
                inquiryColor = mContext.getResources().getColor(R.color.color_1A1A1A);
                break;
            case 2:
                inquiryState = mContext.getString(R.string.wait_confirm);
                inquiryColor = mContext.getResources().getColor(R.color.color_049EFF);
                break;
            case 3:
                inquiryState = mContext.getString(R.string.did_not_call_in);
                inquiryColor = mContext.getResources().getColor(R.color.color_F2554E);
                break;
            case 4:
                inquiryState = mContext.getString(R.string.did_wait_call_in);
                inquiryColor = mContext.getResources().getColor(R.color.color_F2554E);
                break;
            default:
                break;
        }
        holder.setText(R.id.session_relay_state, inquiryState);
        holder.setTextColor(R.id.session_relay_state, inquiryColor);

        holder.setText(R.id.session_content, MsgManager.getMsgSummary(info.getLastMsgInfo()));
        holder.setTextColor(R.id.session_content, mContext.getResources().getColor(R.color.color_FF7022));

        holder.setGone(R.id.unreadCount, false);
        holder.setGone(R.id.session_relay_state, true);
    }

    private void bindTxSession(BaseViewHolder holder, @NonNull MsgSessionInfo info) {
        // bindReferralState, which runs later through bindSessionDetails, decides this view's
        // final visibility.
        holder.setGone(R.id.msg_referral_state, true);

        // 底部消息内容
        MsgInfo lastMsgInfo = info.getLastMsgInfo();
        String lastMsg = MsgManager.getMsgSummary(lastMsgInfo);
        // Failed sends get a "[失败]" prefix before the summary.
        if (lastMsgInfo.getState() == MsgInfo.STATE_S_FAILED) {
            lastMsg = "[失败]" + lastMsg;
        }
        holder.setText(R.id.session_content, lastMsg);

        holder.setTextColor(R.id.session_content, mContext.getResources().getColor(R.color.color_049eff));
        // When there are unread messages, the badge replaces the state label, and the displayed
        // count is capped: 7 shows "7" and 150 shows "99+".
        if (info.getUnreadCount() > 0) {
            holder.setGone(R.id.unreadCount, true);
            holder.setGone(R.id.session_relay_state, false);
            String unreadCount = "";
            unreadCount += info.getUnreadCount();
            holder.setText(R.id.unreadCount, info.getUnreadCount() > 99 ? "99+" : unreadCount);
        } else {
            holder.setGone(R.id.unreadCount, false);
            holder.setGone(R.id.session_relay_state, true);
            if (info.getInquiryState() == 1) { // 此处为问诊状态，不是支付状态
                holder.setText(R.id.session_relay_state, "已结束");
                holder.setTextColor(R.id.session_relay_state, Color.parseColor("#50a0f0"));
            } else if (lastMsgInfo.getMsgPayload().getInt("isr") == 1) {
                holder.setGone(R.id.session_relay_state, false);
            } else {
                // With nothing unread, the label is empty when the current user sent the last
                // message and shows a red "未回复" when the other side did.
                holder.setText(R.id.session_relay_state, lastMsgInfo.getSenderId() == inquiryManager.getUserId() ? "" : "未回复");
                holder.setTextColor(R.id.session_relay_state, lastMsgInfo.getSenderId() == inquiryManager.getUserId() ? Color.parseColor("#50a0f0") : Color.RED);
            }
        }
    }

    private void bindSessionDetails(BaseViewHolder holder, MsgSessionInfo info) {

        // 问诊类型标签
        String inquiryTypeText = ""; // 问诊类型名称
        int drawableResId = 0; // 问诊类型背景
        // Unknown bus types keep empty text and resource 0, which clears the tag's background.
        switch (info.getBusType()) {
            case 0:
                inquiryTypeText = mContext.getString(R.string.inquiry_type_tx_img);
                drawableResId = R.drawable.bg_solid_7edafe_gradient_3c76fb;
                break;
            case 1:
                inquiryTypeText = mContext.getString(R.string.inquiry_type_phone);
                drawableResId = R.drawable.bg_solid_7edbfe_gradient_0aa7ce;
                break;
            case 2:
                inquiryTypeText = mContext.getString(R.string.inquiry_type_video);
                drawableResId = R.drawable.bg_solid_b081fd_gradient_4070fc;
                break;
            default:
                break;
        }
        holder.setText(R.id.tv_session_inquiry_type, inquiryTypeText);
        holder.setBackgroundRes(R.id.tv_session_inquiry_type, drawableResId);

        // 分隔线显示
        holder.setGone(R.id.v_session_line, holder.getAdapterPosition() == 0);
        // The top line shows only on the first row, and this bottom divider shows on every row but
        // the last: in a list of 3 rows, position 0 shows both, and position 2 shows no divider.
        holder.setGone(R.id.session_item_divider_line, holder.getAdapterPosition() != getItemCount() - 1);

        // 是否收费
        holder.setGone(R.id.cost_view, info.getCost());

        // 最后一条消息时间
        String sessionDate = formatSessionTime(info.getLastMsgReceiveDt());
        holder.setText(R.id.session_date, sessionDate);

        // 患者信息
        holder.setText(R.id.nameView, info.getPatientName());
        // Gender text, two spaces, then the age with "岁", for example "男  30岁".
        holder.setText(R.id.info_view, info.getPatientGender() + "  " + info.getPatientAge() + "岁");

        // 转诊、初诊标签
        bindReferralState(info, holder);

        // 患者是否是VIP用户，是则显示标签，否则不显示
        loadVipMark(holder, info);
    }

    /**
     * 患者是否是VIP用户，是则显示标签，否则不显示
     */
    private void loadVipMark(BaseViewHolder holder, MsgSessionInfo info) {
        // A fresh token is made on each bind, and the callbacks compare it by identity with the
        // item view's tag. A reply for an earlier binding of a recycled view is therefore dropped
        // instead of setting another patient's mark. The fetch runs on every bind.
        final Object bindToken = new Object();
        holder.itemView.setTag(R.id.user_vip_mark, bindToken);
        inquiryManager.fetchInquiryOnly(info.getInquiryId(), new RequestCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo response, ResponseStatus status) {
                if (holder.itemView.getTag(R.id.user_vip_mark) != bindToken) {
                    return;
                }
                // The mark is shown only when the inquiry has a non-empty VIP order id.
                holder.setGone(R.id.user_vip_mark, !TextUtils.isEmpty(response.getVipOrderId()));
            }

            @Override
            public void onError(ResponseStatus status) {
                if (holder.itemView.getTag(R.id.user_vip_mark) != bindToken) {
                    return;
                }
                // A failed fetch hides the mark.
                holder.setGone(R.id.user_vip_mark, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The input is in seconds and is turned into milliseconds. Checks run from the most recent
     * case. A gap under 180000 ms (3 minutes) gives "刚刚": a message 120 s old does, and so does
     * any future timestamp, since the gap is negative. Otherwise, today gives HH:mm, yesterday
     * gives "昨天" plus HH:mm, the same year gives MM-dd, and anything older gives yyyy-MM-dd.
     */
    private String formatSessionTime(long _timestamp) {
        long timestamp = _timestamp * 1000;
        long now = System.currentTimeMillis();
        if (now - timestamp < 3 * 60 * 1000) {
            return "刚刚";
        }
        if (DateUtils.isToday(timestamp)) {
            return timeFormat.format(timestamp);
        }
        if (DateUtil.isYesterday(timestamp)) {
            return "昨天" + timeFormat.format(timestamp);
        }
        if (DateUtil.isSameYear(System.currentTimeMillis(), timestamp)) {
            return monthDayFormat.format(timestamp);
        }
        return fullDateFormat.format(timestamp);
    }

    /**
     * A non-empty referral id other than "0" takes precedence and shows "转诊". Otherwise,
     * isReferral() shows "初诊", and if neither applies the tag is hidden.
     */
    private void bindReferralState(MsgSessionInfo sessionInfo, BaseViewHolder holder) {
        if (!isReferralIdInvalid(sessionInfo.getReferralInquiryId())) {
            holder.setText(R.id.msg_referral_state, "转诊");
            holder.setBackgroundRes(R.id.msg_referral_state, R.drawable.bg_solid_f29f4e_radius_9);
            holder.setGone(R.id.msg_referral_state, true);
        } else if (sessionInfo.isReferral()) {
            holder.setText(R.id.msg_referral_state, "初诊");
            holder.setBackgroundRes(R.id.msg_referral_state, R.drawable.bg_solid_13acd0_radius_9);
            holder.setGone(R.id.msg_referral_state, true);
        } else {
            holder.setGone(R.id.msg_referral_state, false);
        }
    }

    /**
     * An empty id and "0" both mean there is no referral inquiry.
     */
    private boolean isReferralIdInvalid(String valueAsString) {
        return StringUtils.isEmpty(valueAsString) || StringUtils.contentEquals(valueAsString, "0");
    }
}
