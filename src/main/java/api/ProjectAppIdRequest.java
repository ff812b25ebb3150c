/*
 * Resolves the app id information for an item within a channel, sending item_id and channel_no and
 * mapping the reply's data object onto PreProjectAppIdInfo.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAppIdRequest extends ApiRequest<PreProjectAppIdInfo> {
    private String itemId;
    private String channelNo;
    public ProjectAppIdRequest(RequestCallback<PreProjectAppIdInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // Unlike the neighbouring item requests, this one sends channel_no in place of open_id, so
        // it carries no open id at all; unset values go out as null.
        params.put("item_id",itemId);
        params.put("channel_no",channelNo);
    }

    @Override
    protected PreProjectAppIdInfo parseResult(JSONObject jsonRoot) throws JSONException {
        return JsonHelper.toObject(jsonRoot.getJSONObject("data"),PreProjectAppIdInfo.class);
    }

    @Override
    protected int getCmd() {
        return 301044;
    }

    @Override
    protected String getApiName() {
        return "301044";
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
