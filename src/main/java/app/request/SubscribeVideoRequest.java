package app.request;

import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import ppcp.client.ApiRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频订阅
 * The list is read when getParams runs, so later changes to it are sent.
 */
public class SubscribeVideoRequest implements ApiRequest {
    private List<VideoRoomMember> memberList;

    public SubscribeVideoRequest(List<VideoRoomMember> memberList) {
        this.memberList = memberList;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            if (memberList != null) {
                for (VideoRoomMember member : memberList) {
                    // members of user type 2 are not subscribed
                    if (member.getUserType() == 2) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("uid", member.getUserId());
                    item.put("type", member.getVideoType());
                    // Each entry goes into the list as JSON text.
                    array.put(item.toString());
                }
            }
            jsonObject.put("_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "videoSubscribe";
    }
}
