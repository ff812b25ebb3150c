/*
 * Builds the seekHelp request from a single name.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求求助
 */
public class SeekHelpDcpRequester implements BaseRequest {
    private String name;

    public SeekHelpDcpRequester(String name) {
        this.name = name;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_name", name);
            // _reserved is always an empty string; it is written on every call so the key is
            // present even though the constructor never sets it.
            object.put("_reserved", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "seekHelp";
    }
}
