/*
 * Lists the ProjectCourseTypeInfo entries for one stage id through command 100534. stageId is a
 * public int sent as stage_id, and it is 0 if unset. parseResponse maps the data array of the
 * reply.
 */
package app.request.doctor;

import app.http.BaseRequest;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectCourseTypeRequester extends BaseRequest<List<ProjectCourseTypeInfo>> {

    public int stageId;

    public ProjectCourseTypeRequester(RequestCallback<List<ProjectCourseTypeInfo>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("stage_id", stageId);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100534;
    }

    @Override
    protected List<ProjectCourseTypeInfo> parseResponse(JSONObject data) throws JSONException {
        // Blank data yields an empty list of capacity 0. Otherwise data must be a JSON array, or
        // getJSONArray throws JSONException.
        if (StringUtils.isBlank(data.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(data.getJSONArray("data"), ProjectCourseTypeInfo.class);
    }
}
