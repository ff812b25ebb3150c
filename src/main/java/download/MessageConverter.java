/*
 * Picks a message class from the numeric type with newMessage, then lets that empty object fill
 * itself: from a history entry through objectToObject, or from raw JSON through jsonToObject. Both
 * public methods return null instead of throwing. That covers an unknown type and also a
 * JSONException, which is logged under TAG with the history message id or as a group message. The
 * type constants are the only values newMessage recognises.
 */
package download;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatMsgInfo;
import cn.velmeria.hospital.doctor.core.entity.im.IssueAdviceGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.MedicalAdviceGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.MemberJoinGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.PictureGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.VideoStartGroupMessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群消息转换
 * <p>
 * Turns a group message, from the chat history or from the signalling server, into the message
 * class of its type. Types without a class give null.
 */
public class MessageConverter {

    private static final String TAG = "MessageConverter";

    /**
     * 图片消息
     */
    public static final int MSG_TYPE_PICTURE = 202;
    /**
     * 成员加入
     */
    public static final int MSG_TYPE_MEMBER_JOIN = 206;
    /**
     * 成员退出
     */
    public static final int MSG_TYPE_MEMBER_EXIT = 207;
    /**
     * 视频会诊开始
     */
    public static final int MSG_TYPE_VIDEO_START = 208;
    /**
     * 出具会诊意见
     */
    public static final int MSG_TYPE_ISSUE_ADVICE = 214;
    /**
     * 下达医嘱
     */
    public static final int MSG_TYPE_MEDICAL_ADVICE = 215;

    /**
     * A message of the chat history.
     */
    public BaseGroupMessageInfo toGroupMessageInfo(ChatMsgInfo chatMsgInfo) {
        // The type alone picks the class before any content is read, so an unknown type returns
        // null without logging.
        BaseGroupMessageInfo info = newMessage(chatMsgInfo.getMsgType());
        if (info == null) {
            return null;
        }
        try {
            return info.objectToObject(chatMsgInfo);
        } catch (JSONException e) {
            Logger.logE(TAG, "history message " + chatMsgInfo.getMsgId() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A message the signalling server sent to the group (its JSON).
     */
    public BaseGroupMessageInfo toGroupMessageInfo(String json) {
        try {
            // The string is parsed here only to read _msgType, and jsonToObject then receives the
            // original string. optInt gives 0 when the key is missing or not a number, and 0
            // matches no case, so such a message yields null. Malformed JSON throws here and is
            // caught below.
            BaseGroupMessageInfo info = newMessage(new JSONObject(json).optInt("_msgType"));
            return info == null ? null : info.jsonToObject(json);
        } catch (JSONException e) {
            Logger.logE(TAG, "group message: " + e.getMessage());
            return null;
        }
    }

    private static BaseGroupMessageInfo newMessage(int msgType) {
        switch (msgType) {
            case MSG_TYPE_PICTURE:
                return new PictureGroupMessageInfo();
            case MSG_TYPE_MEMBER_JOIN:
            // Exit (207) falls through to the join case, so both types are built as
            // MemberJoinGroupMessageInfo.
            case MSG_TYPE_MEMBER_EXIT:
                return new MemberJoinGroupMessageInfo();
            case MSG_TYPE_VIDEO_START:
                return new VideoStartGroupMessageInfo();
            case MSG_TYPE_ISSUE_ADVICE:
                return new IssueAdviceGroupMessageInfo();
            case MSG_TYPE_MEDICAL_ADVICE:
                return new MedicalAdviceGroupMessageInfo();
            default:
                // Any other type, for example 0 or 203, gives null, which both callers return as
                // is.
                return null;
        }
    }
}
