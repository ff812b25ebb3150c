/*
 * Fetches a paged list of AuditPreProjectItem for the current user, filtered by channel and type.
 * Callers set the four fields through the setters before the request is sent. fillParams copies
 * them into the parameter map along with the user id, and parseResponse turns the "data" array
 * into items.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

public class AuditPreProjectListRequest extends ApiRequest<List<AuditPreProjectItem>> {


    /**
     * Fields left unset are sent as their defaults: channelNo as null, and type, pageIndex and
     * pageSize as 0.
     */
    private String channelNo;
    private int type;
    private int pageIndex;
    private int pageSize;

    public AuditPreProjectListRequest(RequestCallback<List<AuditPreProjectItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("type", type);
        map.put("channel_no", channelNo);
        // The user id is read from the app's user manager when the params are filled, not when the
        // request is built.
        map.put("user_id", getApp().getUserManager().getUserId());
        map.put("page_index", pageIndex);
        map.put("page_size", pageSize);
    }

    @Override
    protected List<AuditPreProjectItem> parseResponse(JSONObject response) throws JSONException {
        // An empty "data" value yields an empty list rather than being read as an array.
        if (StringUtils.isEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), AuditPreProjectItem.class);
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must carry the same number as the string id below.
     */
    @Override
    protected int getProtocolId() {
        return 301027;
    }

    @Override
    protected String getProtocolIdString() {
        return "301027";
    }
}
