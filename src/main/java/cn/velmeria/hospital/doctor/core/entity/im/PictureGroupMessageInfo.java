/*
 * Fills a picture message from a live JSON string or a history record: the base class sets the
 * common fields first, then the content object supplies the picture name and role.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group message carrying a picture.
 */
public class PictureGroupMessageInfo extends BaseGroupMessageInfo {

    private String pictureName; // 图片文件名
    private int role;

    public String getPictureName() {
        return pictureName;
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
        // Content that is empty or not a JSON object throws JSONException here, though the base
        // step ignores content that does not start with "{".
        JSONObject msgContentObject = new JSONObject(new JSONObject(json).optString("_msgContent"));
        // optString gives "" when pic is absent, so {"role":1} yields an empty picture name and
        // role 1.
        pictureName = msgContentObject.optString("pic");
        setRole(msgContentObject.optInt("role", 0));
        return this;
    }


    @Override
    public BaseGroupMessageInfo objectToObject(ChatMsgInfo chatMsgInfo) throws JSONException {
        super.objectToObject(chatMsgInfo);
        JSONObject msgContentObject = new JSONObject(chatMsgInfo.getMsgContent());
        pictureName = msgContentObject.optString("pic");
        setRole(msgContentObject.optInt("role", 0));
        return this;
    }

    @Override
    public String toString() {
        return "PictureGroupMessageInfo{" +
                "pictureName='" + pictureName + '\'' +
                ", role=" + role +
                '}';
    }
}
