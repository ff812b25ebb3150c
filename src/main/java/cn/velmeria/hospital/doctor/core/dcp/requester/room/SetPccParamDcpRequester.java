/*
 * Builds the setPccParam request from two strings and two integers. params() renames them on the
 * way out: eq stays _eq, level becomes _joinLevel, sourceType becomes _recordSourceType and
 * streamType becomes _playStreamType.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置PCC参数
 */
public class SetPccParamDcpRequester implements BaseRequest {
    private String eq;
    private String level;
    private int sourceType;
    private int streamType;

    public SetPccParamDcpRequester(String eq, String level, int sourceType, int streamType) {
        this.eq = eq;
        this.level = level;
        this.sourceType = sourceType;
        this.streamType = streamType;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            // The two string fields go in first; if a later put throws, those earlier keys are
            // still returned.
            object.put("_eq", eq);
            object.put("_joinLevel", level);
            object.put("_recordSourceType", sourceType);
            object.put("_playStreamType", streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "setPccParam";
    }
}
