/*
 * Holds one page of a conversation list response, laid out like the group list holder. It keeps
 * the ChatMsgInfo entries under data and the is_finish page flag as an int, each bound to its key
 * by JsonField.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 会话列表实体类
 */
public class ChatMsgList implements Serializable {
    @JsonField("is_finish")
    private int isFinish;
    @JsonField("data")
    private List<ChatMsgInfo> chatMsgList;

    public List<ChatMsgInfo> getChatMsgList() {
        return chatMsgList;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setChatMsgList(List<ChatMsgInfo> chatMsgList) {
        this.chatMsgList = chatMsgList;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    @Override
    public String toString() {
        // The list is printed through each ChatMsgInfo's own toString.
        return "ChatMsgList{" +
                "isFinish=" + isFinish +
                ", chatMsgList=" + chatMsgList +
                '}';
    }
}
