/*
 * Builds the parameters of a sendGroupMsg call for ApiRequest from a BaseGroupMessageInfo's own
 * JSON, with an empty reserved field added.
 */
package dcp;

import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGroupMsgRequest implements ApiRequest {
    private BaseGroupMessageInfo message;

    public SendGroupMsgRequest(BaseGroupMessageInfo message) {
        this.message = message;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The object from objectToJson replaces the empty one made above, so _reserved is
            // added to the message's JSON.
            jsonObject = message.objectToJson();
            jsonObject.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "sendGroupMsg";
    }
}
