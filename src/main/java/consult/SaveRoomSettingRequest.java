/*
 * Sends five room settings under command 100145 and returns no value. parseResponse always gives
 * null, so the callback's Void result is always null. setRoomId must run before the parameters are
 * filled, or room_id is 0.
 */
package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：保存房间设置
 */
public class SaveRoomSettingRequest extends BaseRequest2<Void> {

    /**
     * Stays 0 unless setRoomId runs. The other four fields are Strings and go out as null when
     * their setters were never called.
     */
    private int roomId;
    private String topic;
    private String pptName;
    private String pptUrl;
    private String openId;

    public SaveRoomSettingRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("room_id", roomId);
        params.put("topic", topic);
        // pptName and pptUrl are sent as two independent keys, and nothing here requires them to
        // be set together.
        params.put("ppt_name", pptName);
        params.put("ppt_url", pptUrl);
        params.put("open_id", openId);
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The answer carries no data for this call.
        return null;
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100145;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setPptName(String pptName) {
        this.pptName = pptName;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
