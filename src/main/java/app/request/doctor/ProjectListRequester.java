/*
 * Fetches the full list of ProjectListInfo through command 100532. The request adds no parameters
 * of its own, and the list is built from the reply's data array.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app项目列表接口
 */

public class ProjectListRequester extends BaseRequest<List<ProjectListInfo>> {


    public ProjectListRequester(RequestCallback<List<ProjectListInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected void fillParams(Map<String, Object> params) {}

    @Override
    protected int getCmdId() {
        return 100532;
    }

    @Override
    protected List<ProjectListInfo> parseResponse(JSONObject data) throws JSONException {
        // Blank data returns an empty list of capacity 0. Otherwise data must be a JSON array, or
        // getJSONArray throws JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), ProjectListInfo.class);
    }

}
