/*
 * Builds the parameters of a checkPwdInfo call for ApiRequest: an action type, a room ID, the
 * password after it passes through EncryptUtils.md5HexOfString, and an empty reserved field.
 */
package dcp;

import cn.velmeria.utils.EncryptUtils;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPwdRequest implements ApiRequest {
    private int actionType;
    private int roomID;
    private String pwd;

    public CheckPwdRequest(int actionType, int roomID, String pwd) {
        this.actionType = actionType;
        this.roomID = roomID;
        this.pwd = pwd;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_actionType", actionType);
            jsonObject.put("_roomID", roomID);
            // Only the md5HexOfString result goes into the JSON; the pwd field keeps the text
            // given to the constructor.
            jsonObject.put("_password", EncryptUtils.md5HexOfString(pwd));
            // _reserved is always sent as the empty string.
            jsonObject.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the stack trace is printed, and the keys put before the failure are
        // still returned.
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "checkPwdInfo";
    }
}
