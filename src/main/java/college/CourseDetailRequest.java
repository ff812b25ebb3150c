/*
 * Loads the details of one course, sent as course_id, and maps the response's data object to a
 * CourseListInfo through JsonHelper.
 */
package college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailRequest extends BaseRequest2<CourseListInfo> {

    /**
     * Must be assigned before the request runs, or 0 is sent as course_id.
     */
    public int courseId;

    public CourseDetailRequest(RequestCallback<CourseListInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("course_id",courseId);
    }

    @Override
    protected CourseListInfo parseData(JSONObject data) throws JSONException {
        // Throws JSONException when data is missing or is not an object.
        JSONObject object = data.getJSONObject("data");
        return JsonHelper.toObject(object,CourseListInfo.class);
    }

    @Override
    protected String getRequestTag() {
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100260;
    }
}
