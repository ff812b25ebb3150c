/*
 * Loads the item list together with the item groups and returns both inside one DCListInfo. The
 * setters fill type, itemId and source, which buildParams sends. parseResponse reads the two
 * arrays "data" and "item_group_list", converts each with JsonHelper.toList and stores each one in
 * the DCListInfo. isCacheEnabled is overridden to return false.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCGroupInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：值班项目列表请求
 */
public class ProjectListRequest extends BaseRequest<DCListInfo> {

    private int type;
    /**
     * A String, unlike the int ids in the other requests here; it stays null until setItemId is
     * called and is put into the map as is.
     */
    private String itemId;
    private int source;


    public ProjectListRequest(RequestCallback<DCListInfo> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("type", type);
        params.put("item_id", itemId);
        params.put("source", source);
    }

    @Override
    protected DCListInfo parseResponse(JSONObject response) throws JSONException {

        DCListInfo listInfo = new DCListInfo();

        List<DCProjectInfo> projectInfolist = JsonHelper.toList(response.optJSONArray("data"), DCProjectInfo.class);
        // Whenever CollectionUtils.isEmpty reports the parsed list as empty, a new ArrayList is
        // stored in its place. The two arrays are handled separately, so an empty group list does
        // not affect the item list.
        listInfo.setProjectInfoList(CollectionUtils.isEmpty(projectInfolist) ? new ArrayList<>() : projectInfolist);

        List<DCGroupInfo> groupInfoList = JsonHelper.toList(response.optJSONArray("item_group_list"), DCGroupInfo.class);
        listInfo.setGroupInfoList(CollectionUtils.isEmpty(groupInfoList) ? new ArrayList<>() : groupInfoList);

        return listInfo;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    @Override
    protected int getRequestId() {
        return 100577;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    protected boolean isCacheEnabled() {
        // Answers false to the base class's cache check for this request.
        return false;
    }
}
