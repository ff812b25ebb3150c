/*
 * Fills a member-join message from a live JSON string or a history record: the base class sets the
 * common fields first, then the content object supplies uid and role.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group message telling that a member joined the group.
 */
public class MemberJoinGroupMessageInfo extends BaseGroupMessageInfo {

    private int userId; // 加入的成员
    private int role;

    public int getUserId() {
        return userId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public BaseGroupMessageInfo jsonToObject(String json) throws JSONException {
        super.jsonToObject(json);
        // Unlike the base step, which skips content not starting with "{", this parse throws
        // JSONException when the content is empty or not a JSON object.
        JSONObject msgContentObject = new JSONObject(new JSONObject(json).optString("_msgContent"));
        // A missing key falls back to 0, so {"uid":12} gives userId 12 and role 0.
        userId = msgContentObject.optInt("uid", 0);
        setRole(msgContentObject.optInt("role", 0));
        return this;
    }


    @Override
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        super.objectToObject(chatMsgInfo);
        JSONObject msgContentObject = new JSONObject(chatMsgInfo.getMsgContent());
        userId = msgContentObject.optInt("uid", 0);
        setRole(msgContentObject.optInt("role", 0));
        return this;
    }

    @Override
    public String toString() {
        return "MemberJoinGroupMessageInfo{" +
                "userId=" + userId +
                ", role=" + role +
                '}';
    }
}
