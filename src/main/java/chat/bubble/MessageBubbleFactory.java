/*
 * Maps each message to a bubble instance. A static sparse array keys bubble classes by message
 * type. createBubble first sends recalled messages ("isr" equal to 1) to RecallBubble, then looks
 * up the type. It falls back to UnknownMessageBubble for unmapped types or when reflective
 * construction fails, so it never returns null. Every mapped class needs a public constructor that
 * takes a MsgInfo.
 */
package chat.bubble;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.ui.tw.msg.bubble.StopInquiryBubble;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class MessageBubbleFactory {
    /**
     * Several types share one class; putting the same key twice would overwrite the earlier entry.
     */
    private static final SparseArray<Class<? extends MessageBubble>> typeMap = new SparseArray<>();

    static {
        typeMap.put(MsgInfo.MSG_TYPE_TEXT, TextMessageBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_IMG, ImageMessageBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_VIDEO_INVITE, VideoBubble.class);

        typeMap.put(MsgInfo.MSG_TYPE_SYS_AUTO_REPLY, TextMessageBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_SYS_START_INQUIRY, InquiryBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_PHONE_INQUIRY, InquiryBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_SYS_STOP_INQUIRY, StopInquiryBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_CARD, RecommendBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_REPORT, ReportBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_AUTO_REPLY, TextMessageBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_REFERRAL, ReferralBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_LONG_TEXT, LongTextMessageBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_AUDIO, AudioMessageBubble.class);
        typeMap.put(MsgInfo.MSG_TYPE_EVENT, ActivityBubble.class);
        // Type 108 is registered by its raw value rather than a named constant.
        typeMap.put(108, PreInquiryBubble.class);
    }

    public static List<MessageBubble> createBubbles(List<MsgInfo> msgInfoList) {
        List<MessageBubble> bubbles = new ArrayList<>();
        // The result keeps the input order, with one bubble per message.
        for (MsgInfo msgInfo : msgInfoList) {
            bubbles.add(createBubble(msgInfo));
        }
        return bubbles;
    }

    public static MessageBubble createBubble(MsgInfo msgInfo) {
        // The recall check runs before the type lookup, so a recalled message of any type becomes
        // a RecallBubble.
        if (msgInfo.getMsgPayload().getInt("isr") == 1) {
            return new RecallBubble(msgInfo);
        }

        Class<? extends MessageBubble> bubbleClass = typeMap.get(msgInfo.getMsgType());

        if (null == bubbleClass) {
            bubbleClass = UnknownMessageBubble.class;
        }

        MessageBubble bubble = null;
        try {
            // getConstructor finds only public constructors; a class without a public MsgInfo
            // constructor throws here and falls back to the unknown bubble.
            Constructor<? extends MessageBubble> constructor = bubbleClass.getConstructor(MsgInfo.class);
            bubble = constructor.newInstance(msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
            bubble = new UnknownMessageBubble(msgInfo);
        }

        return null == bubble ? new UnknownMessageBubble(msgInfo) : bubble;
    }
}
