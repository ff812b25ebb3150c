/*
 * Holds one page of a group list response: the ChatGroupInfo entries under the data key and the
 * is_finish flag under its own key, each bound by JsonField. The accessors only store and return
 * these two values.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 获取群组列表实体类
 */
public class ChatGroupList implements Serializable {
    @JsonField("is_finish")
    private int isFinish;   //是否是最后一页
    @JsonField("data")
    private List<ChatGroupInfo> chatGroupList;  //群组list

    public List<ChatGroupInfo> getChatGroupList() {
        return chatGroupList;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setChatGroupList(List<ChatGroupInfo> chatGroupList) {
        this.chatGroupList = chatGroupList;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    @Override
    public String toString() {
        // Each ChatGroupInfo in the list is printed through its own toString.
        return "ChatGroupList{" +
                "isFinish=" + isFinish +
                ", chatGroupList=" + chatGroupList +
                '}';
    }
}
