package chat.bubble;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.ui.tw.msg.bubble.StopInquiryBubble;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps message type to bubble class. Types 1, 100 and 104 all use TextMessageBubble; 101 and 195
 * both use InquiryBubble.
 */
public class MessageBubbleFactory {
    private static final SparseArray<Class<? extends MessageBubble>> typeMap = new SparseArray<>();

    static {
        typeMap.put(1, TextMessageBubble.class);
        typeMap.put(2, ImageMessageBubble.class);
        typeMap.put(3, VideoBubble.class);

        typeMap.put(100, TextMessageBubble.class);
        typeMap.put(101, InquiryBubble.class);
        typeMap.put(195, InquiryBubble.class);
        typeMap.put(102, StopInquiryBubble.class);
        typeMap.put(4, RecommendBubble.class);
        typeMap.put(5, ReportBubble.class);
        typeMap.put(104, TextMessageBubble.class);
        typeMap.put(6, ReferralBubble.class);
        typeMap.put(7, LongTextMessageBubble.class);
        typeMap.put(10, AudioMessageBubble.class);
        typeMap.put(8, ActivityBubble.class);
        typeMap.put(108, PreInquiryBubble.class);
    }

    /**
     * One bubble per input, in the same order, and no entry is ever null. An empty list gives an
     * empty result.
     */
    public static List<MessageBubble> createBubbles(List<MsgInfo> msgInfoList) {
        List<MessageBubble> bubbles = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfoList) {
            bubbles.add(createBubble(msgInfo));
        }
        return bubbles;
    }

    public static MessageBubble createBubble(MsgInfo msgInfo) {
        // A recalled message ("isr" == 1) becomes a RecallBubble whatever its type.
        if (msgInfo.getMsgPayload().getInt("isr") == 1) {
            return new RecallBubble(msgInfo);
        }

        Class<? extends MessageBubble> bubbleClass = typeMap.get(msgInfo.getMsgType());

        if (null == bubbleClass) {
            bubbleClass = UnknownMessageBubble.class;
        }

        MessageBubble bubble = null;
        try {
            // getConstructor finds only public constructors with exactly a MsgInfo parameter. Any
            // reflection failure falls back to UnknownMessageBubble.
            Constructor<? extends MessageBubble> constructor = bubbleClass.getConstructor(MsgInfo.class);
            bubble = constructor.newInstance(msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
            bubble = new UnknownMessageBubble(msgInfo);
        }

        return null == bubble ? new UnknownMessageBubble(msgInfo) : bubble;
    }
}
