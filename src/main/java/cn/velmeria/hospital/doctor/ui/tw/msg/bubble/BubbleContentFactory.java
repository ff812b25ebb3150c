/*
 * Maps a message to the bubble class that renders it, chosen by message type. Recalled messages
 * are handled first, and unmapped types get a fallback bubble. Classes are created by reflection
 * through a public constructor taking MsgInfo, so every mapped class needs one. The list overload
 * builds one bubble per message, in the same order as the messages.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

import java.util.ArrayList;
import java.util.List;

public class BubbleContentFactory {
    private static final SparseArray<Class<? extends BubbleContent>> BUBBLE_MAP = new SparseArray<>();

    static {
        // Keys are message types, and several types share one class. For example, 1, 100 and 104
        // all map to TextBubble.
        BUBBLE_MAP.put(1, TextBubble.class);
        BUBBLE_MAP.put(2, ImageBubble.class);
        BUBBLE_MAP.put(3, StartVideoBubble.class);
        BUBBLE_MAP.put(100, TextBubble.class);
        BUBBLE_MAP.put(101, StartInquiryBubble.class);
        BUBBLE_MAP.put(195, StartInquiryBubble.class);
        BUBBLE_MAP.put(102, StopInquiryBubble.class);
        BUBBLE_MAP.put(4, RecommendBubble.class);
        BUBBLE_MAP.put(5, ReportBubble.class);
        BUBBLE_MAP.put(104, TextBubble.class);
        BUBBLE_MAP.put(6, ReferralBubble.class);
        BUBBLE_MAP.put(7, LongTextBubble.class);
        BUBBLE_MAP.put(10, AudioBubble.class);
        BUBBLE_MAP.put(8, RecommendActivityBubble.class);
        BUBBLE_MAP.put(108, PrescriptionInquiryBubble.class);
    }

    public static BubbleContent creteBubbleContent(MsgInfo msgInfo) {
        // A recall flag of 1 overrides the type, so any recalled message shows as a RecallBubble.
        if (msgInfo.getMsgPayload().getInt("isr") == 1) return new RecallBubble(msgInfo);
        Class<? extends BubbleContent> bubbleContentClass = BUBBLE_MAP.get(msgInfo.getMsgType());
        if (bubbleContentClass == null) {
            bubbleContentClass = UnknownBubble.class;
        }
        BubbleContent bubbleContent = null;
        try {
            bubbleContent = bubbleContentClass.getConstructor(MsgInfo.class).newInstance(msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
            bubbleContent = new UnknownBubble(msgInfo);
        }
        return bubbleContent == null ? new UnknownBubble(msgInfo) : bubbleContent;
    }

    public static List<BubbleContent> creteBubbleContent(List<MsgInfo> msgInfoList) {
        List<BubbleContent> bubbleContentList = new ArrayList<>();
        for (MsgInfo info : msgInfoList) {
            bubbleContentList.add(creteBubbleContent(info));
        }
        return bubbleContentList;
    }
}
