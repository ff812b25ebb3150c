/*
 * Builds the sendGroupMsg request by taking the JSON produced by the message object's objectToJson
 * and adding an empty _reserved field to it.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:发送群消息（文本和扩展）
 */
public class GroupMsgSendDcpRequester implements BaseRequest {
    private BaseGroupMessageInfo baseGroupMessageInfo;

    public GroupMsgSendDcpRequester(BaseGroupMessageInfo baseGroupMessageInfo) {
        this.baseGroupMessageInfo = baseGroupMessageInfo;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // This replaces the fresh object made above, so the message's own JSON is what gets
            // sent. If objectToJson throws JSONException, the empty object from above is returned
            // instead.
            object = baseGroupMessageInfo.objectToJson();
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "sendGroupMsg";
    }
}
