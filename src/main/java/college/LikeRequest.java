/*
 * Sends a like for one course, given as course_id, and parses the response's data object into a
 * LikeInfo.
 */
package college;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.college.LikeInfo;

import java.util.Map;

import app.http.BaseRequest2;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeRequest extends BaseRequest2<LikeInfo> {

    /**
     * Defaults to 0 unless assigned before the request is sent.
     */
    public int courseId;

    public LikeRequest(RequestCallback<LikeInfo> callback) {
        super(callback);
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("course_id",courseId);
    }

    @Override
    protected LikeInfo parseData(JSONObject data) throws JSONException {
        // A missing data field, or one that is not an object, throws JSONException.
        JSONObject object = data.getJSONObject("data");
        return JsonHelper.toObject(object,LikeInfo.class);
    }

    @Override
    protected String getRequestTag() {
        return getRequestType() + "";
    }

    @Override
    protected int getRequestType() {
        return 100263;
    }
}
