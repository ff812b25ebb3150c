/*
 * Renders each interactive room message as one text line of send time, sender name and content.
 * Type 301 is shown as plain text, type 302 gets a question prefix and is coloured orange over its
 * whole length, and any other type gives an empty line. The send time is a value in seconds, shown
 * as hour and minute when it falls on today and as month and day otherwise.
 */
package cn.velmeria.hospital.doctor.ui.teach.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 互动消息适配器
 */
public class InteractiveMessageAdapter extends BaseQuickAdapter<RoomInteractiveMsgItem, BaseViewHolder> {

    public InteractiveMessageAdapter(int layoutResId, @Nullable List<RoomInteractiveMsgItem> interactiveMsgItems) {
        super(layoutResId, interactiveMsgItems);
    }

    private SpannableString buildMessageText(RoomInteractiveMsgItem interactiveMsgItem) {
        SpannableString messageSpanneStr;

        if (interactiveMsgItem.getMsgType() == 301) {
            messageSpanneStr = new SpannableString(formatMessage(interactiveMsgItem));
        } else if (interactiveMsgItem.getMsgType() == 302) {
            String questionText = "[提问] " + formatMessage(interactiveMsgItem);
            messageSpanneStr = new SpannableString(questionText);
            // The span covers index 0 to the full length, so the prefix, time, name and content
            // all share the colour; the text is fixed, so the span flags make no visible
            // difference here.
            messageSpanneStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ffac05)),
                    0, StringUtils.length(questionText), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            messageSpanneStr = new SpannableString("");
        }

        return messageSpanneStr;
    }

    private String formatMessage(RoomInteractiveMsgItem interactiveMsgItem) {
        // With content present the line reads time, space, sender name, colon, content.
        if (interactiveMsgItem.getMsgContent() != null) {
            return formatSendTime(interactiveMsgItem.getSendDT()) + " " + interactiveMsgItem.getMsgContent().getName()
                    + ": " + interactiveMsgItem.getMsgContent().getContent();
        } else {
            // Without content the line still shows the time and a colon, so the row is not left
            // blank.
            return formatSendTime(interactiveMsgItem.getSendDT()) + ": ";
        }
    }

    private String formatSendTime(long sendDT) {
        String currentDate = DateUtils.getTodayDate();
        // sendDT is in seconds and is multiplied by 1000 to get milliseconds; today is detected by
        // whether this formatted text contains today's date text from DateUtils.
        String dateTime = DateUtils.formatMillis(sendDT * 1000);

        if (!StringUtils.isEmpty(dateTime) && dateTime.contains(currentDate)) {
            return DateUtils.formatMillisWith(sendDT * 1000, new SimpleDateFormat("HH:mm", Locale.getDefault()));
        }

        // Any send time not matched as today, including when the formatted text is empty, falls
        // back to month and day.
        return DateUtils.formatMillisWith(sendDT * 1000, new SimpleDateFormat("MM月dd日", Locale.getDefault()));
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInteractiveMsgItem item) {
        //互动消息
        helper.setText(R.id.item_teach_room_interactive_msg_tv, buildMessageText(item));
    }

}
