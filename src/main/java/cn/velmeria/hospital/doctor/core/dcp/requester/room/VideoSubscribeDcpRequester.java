/*
 * Builds the videoSubscribe request from a list of room members. params() skips members with user
 * type 2 and, for each remaining one, encodes its user ID and video type as a small JSON object
 * stored in the _list array.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频订阅
 */
public class VideoSubscribeDcpRequester implements BaseRequest {
    private List<VideoRoomMember> memberList;

    public VideoSubscribeDcpRequester(List<VideoRoomMember> memberList) {
        this.memberList = memberList;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // A null or empty list gives "{}" with no _list key; a list whose members all have
            // user type 2 gives an empty _list array.
            if (memberList != null && memberList.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < memberList.size(); i++) {
                    // members of user type 2 are not subscribed
                    if (memberList.get(i).getUserType() == 2) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("uid", memberList.get(i).getUserId());
                    item.put("type", memberList.get(i).getVideoType());
                    // Each entry is added as its JSON text, not as a nested object, so _list is an
                    // array of strings, each of which must be parsed again to read uid and type.
                    array.put(item.toString());
                }
                object.put("_list", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "videoSubscribe";
    }
}
