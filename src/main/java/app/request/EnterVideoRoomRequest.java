package app.request;

import app.config.ServerConfig;
import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入视频房间
 * The room id is also sent as the reserve id. Network type and the AV report settings go
 * nested, as a JSON string, under _reserved.
 */
public class EnterVideoRoomRequest implements ApiRequest {
    private int role;
    private int roomId;
    private int avReportDuration;
    private String avReportUrl;
    private int netType;

    public EnterVideoRoomRequest(int role, int roomId, int avReportDuration, String avReportUrl, int netType) {
        this.role = role;
        this.roomId = roomId;
        this.avReportDuration = avReportDuration;
        this.avReportUrl = avReportUrl;
        this.netType = netType;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_reserveID", roomId);
            jsonObject.put("_roomID", roomId);
            jsonObject.put("_userType", role);
            jsonObject.put("_clientVersion", ServerConfig.maxCacheSize);
            JSONObject reserved = new JSONObject();
            reserved.put("netType", netType);
            reserved.put("avReportDuration", avReportDuration);
            reserved.put("avReportUrl", avReportUrl);
            jsonObject.put("_reserved", reserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "joinVideoRoom";
    }
}
